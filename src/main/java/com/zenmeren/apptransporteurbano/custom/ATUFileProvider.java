package com.zenmeren.apptransporteurbano.custom;

import androidx.core.content.FileProvider;

/**
 * Implementación personalizada de FileProvider de Android
 */
public class ATUFileProvider extends FileProvider {

}
