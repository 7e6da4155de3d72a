package com.selsatec.seller;

/**
 * Holds permission names as string constants.
 */
public final class Manifest {

    /**
     * Permissions for use with the main AndroidManifest.xml file.
     */
    public static final class permission {
        /**
         * The permission name is prefixed with the app package.
         */
        public static final String C2D_MESSAGE = "com.selsatec.seller.permission.C2D_MESSAGE";

    }

}
