/*
 * Stand-in of the host platform: it has no language packs, so every text is its default text; a
 * "%s" in it stays for the caller's String.format.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... params) {
        return text;
    }
}
