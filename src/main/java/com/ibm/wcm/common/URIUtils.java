package com.ibm.wcm.common;

import org.apache.xerces.util.URI;

import java.io.File;

/**
 * Utility class for resolving system identifiers to URIs
 */

public class URIUtils {
    
    static boolean debug = false;
    
    /** Expands a systemId to a fully resolved path. */
    public static String expandSystemId(String systemId) {
        return expandSystemId(systemId, null);
    }
    
    /** Expands a systemId to a fully resolved path. */
    public static String expandSystemId(String systemId, String currentDirAsString) {
        String id = systemId;
        // check for bad parameters id
        if (id == null || id.length() == 0) {
            return systemId;
        }
        // if id already expanded, return
        try {
            // Any id that already parses as a URI is returned as it is.
            URI uri = new URI(id);
            if (uri != null) {
                return systemId;
            }
        }
        catch (URI.MalformedURIException e) {
            // continue...
        }
        // normalize id
        boolean absolutePath = isAbsoluteFile(id);
        // Drive-letter paths get a leading slash, so "C:\a" becomes "/C:/a" before a file URI is
        // built.
        String expandedSystemId = fixURI(id);
        // normalize base
        URI base = null;
        URI uri = null;
        try {
            if (absolutePath) {
                if (debug) System.err.println("expanded by absFlag");
                uri = new URI("file", "", expandedSystemId, null, null);
            } else {
                if (currentDirAsString == null) {
                    String userDir = "";
                    try {
                        // If user.dir cannot be read, the id is resolved against "/".
                        userDir = fixURI(System.getProperty("user.dir"));
                    }
                    catch (SecurityException se) {
                        // no access to user.dir, resolve against the root
                    }
                    // The base needs a trailing slash so that the id is resolved inside that
                    // directory rather than replacing its last segment.
                    if (!userDir.endsWith("/")) {
                        userDir = userDir + "/";
                    }
                    base = new URI("file", "", userDir, null, null);
                } else {
                    base = new URI(currentDirAsString);
                }
                uri = new URI(base, expandedSystemId);
            }
        }
        catch (Exception e) {
            // fall back to the unexpanded id
        }
        // If any URI step throws, the caller gets back the id it passed in.
        if (uri == null) return systemId;
        return uri.toString();
    }

    private static String fixURI(String str) {
        // handle platform dependent strings
        str = str.replace(File.separatorChar, '/');
        // Windows fix
        if (str.length() >= 2) {
            char ch1 = str.charAt(1);
            if (ch1 == ':') {
                char ch0 = Character.toUpperCase(str.charAt(0));
                if (ch0 >= 'A' && ch0 <= 'Z') {
                    str = "/" + str;
                }
            }
        }
        return str;
    }
    
    private static boolean isAbsoluteFile(String systemId) {
        boolean absolute = false;
        if (systemId.length() >= 2) {
            char ch1 = systemId.charAt(1);
            if (ch1 == ':') {
                char ch0 = Character.toUpperCase(systemId.charAt(0));
                // Only a letter followed by a colon, as in "C:", counts as absolute; paths
                // starting with "/" are resolved against the base.
                if (ch0 >= 'A' && ch0 <= 'Z') {
                    absolute = true;
                }
            }
        }
        return absolute;
    }
    
    public static void enableDebug(boolean flag) {
        debug = flag;
    }
    
}
