package com.renvoza.lib;

public final class R {
    private R(){
        // Creating an instance would be pointless since all members
        // and classes are static.
    }

    public static final class string {
        private string(){
            // Creating an instance would be pointless since no members
            // are defined in outer class.
        }

        public static int app_name = 0x7f100254;
        public static int app_version = 0x7f100257;
    }

}
