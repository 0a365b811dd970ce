package com.renvoza.lib;

/**
 * Error kinds carried by MobilibError; callers may switch on these names, so renaming one changes
 * the public contract.
 */
public enum EnumErrores {
    UNKNOWN_ERROR,
    PHONE_WITHOUT_NFC, // Phone without NFC Support
    NFC_DISABLE,       // NFC disabled
    NO_CLASSIC,        // MIFARE classic not supported
    FIELD_ERROR,       // Field error
    CARD_ERROR,        // Card error
    KEY_ERROR,         // Key error
    CONF_VALUE_MISSING_ERROR, // Configuration value missing
    CONF_LOAD_ERROR,          // Error loading configuration
}
