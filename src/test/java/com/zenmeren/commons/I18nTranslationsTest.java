package com.zenmeren.commons;

import static org.junit.Assert.assertEquals;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Texts through I18nUtils from the app's translations (res/raw/translations.json).
 */
@RunWith(AppTestRunner.class)
public class I18nTranslationsTest {

    @Test
    public void translationOfTheCurrentLanguageIsUsed() {
        BaseApplication app = BaseApplication.getCurrent();
        app.setCurrentLanguage("en");
        app.initTranslations();

        // "en" in res/raw/translations.json; the string resource holds the Spanish "Aceptar"
        assertEquals("OK", I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        // A text that is already translated is not a key and comes back as it is
        assertEquals("OK", I18nUtils.getTranslatedResource(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR)));
    }

    @Test
    public void missingTranslationFallsBackToTheStringResource() {
        BaseApplication app = BaseApplication.getCurrent();
        app.setCurrentLanguage("xx");
        app.initTranslations();

        assertEquals("Aceptar", I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    }
}
