/*
 * Callback that a host implements to react when a help screen is tapped.
 */
package com.zenmeren.apptransporteurbano.help;

import com.zenmeren.apptransporteurbano.model.Help;

public interface IOnClickOnImageListener {
	
	public void onClickOnHelpScreen(Help helpScreen);
	
}
