/*
 * Checks that settings.xml, loaded when the Application starts, reads back typed through
 * AppSettings for the current environment. Calling configureCacheWithFile directly shows two
 * rules: properties inside another environment's block are not applied, and a file loaded with the
 * flag false leaves a value already held unchanged.
 */
package com.zenmeren.commons.settings;

import static org.junit.Assert.assertEquals;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * settings.xml as the Application loads it at start-up, read back through AppSettings.
 */
@RunWith(AppTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void appSettingsAreLoadedTypedForTheCurrentEnvironment() {
        AppSettings settings = AppSettings.getInstance();

        assertEquals("albacetePROD", settings.getCurrentEnvironment());
        assertEquals("http://127.0.0.1:8765/ws", settings.getCOATUWebserviceBaseURL());
        assertEquals("http://127.0.0.1:8765/ws/estimation", settings.getCOATUISAEUrl());
        // Values come back as Booleans, not strings.
        assertEquals(Boolean.FALSE, settings.getCOATUIsAlicanteApp());
        assertEquals(Boolean.TRUE, settings.getCOATUisRoutesAllowed());
    }

    @Test
    public void otherEnvironmentsAndKeptValuesAreNotApplied() throws Exception {
        AppSettings settings = AppSettings.getInstance();

        // The current environment is albacetePROD, so only the common property applies and the one
        // inside the albacetePRE block is ignored.
        SettingsManager.getInstance().configureCacheWithFile(settings, xml("<settings>"
                + "<property name=\"COATUQRPrefix\">common</property>"
                + "<environment name=\"albacetePRE\"><property name=\"COATUQRPrefix\">pre</property></environment>"
                + "</settings>"), true);
        // Loaded with the flag false; the assertion below shows that the ISAE URL keeps its
        // earlier value.
        SettingsManager.getInstance().configureCacheWithFile(settings, xml("<settings>"
                + "<property name=\"COATUISAEUrl\">http://other/</property></settings>"), false);

        assertEquals("common", settings.getCOATUQRPrefix());
        assertEquals("http://127.0.0.1:8765/ws/estimation", settings.getCOATUISAEUrl());
    }

    private static InputStream xml(String text) {
        // Encoded as UTF-8 to match how the bytes are built.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
