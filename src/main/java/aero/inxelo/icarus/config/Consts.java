/*
 * Gathers the shared string constants: key names for stored tokens and user details, two category
 * labels, a notification channel id, relative data folder paths with a file extension, an
 * attachments folder name and a file provider authority. Code that writes a value and code that
 * reads it back must use the same constant, or the lookup misses.
 */
package aero.inxelo.icarus.config;

public class Consts {

    // Security
    public static String preferencesAccessToken = "access_token";
    public static String preferencesRefreshToken = "refresh_token";
    public static String preferencesUserId = "user_id";
    public static String preferencesUserUsername = "user_username";
    public static String preferencesUserName = "user_name";
    public static String preferencesUserSurname = "user_surname";

    /**
     * AUDITS and INSPECTIONS are plain labels whose text equals their field names.
     */
    public static String AUDITS="AUDITS";
    public static String INSPECTIONS="INSPECTIONS";

    public static String CHANNEL_ID = "ICARUS-MSG-CHANNEL";
    /**
     * Data paths are relative and nested under JSON_DATA, for example "Data/Audits".
     */
    public static String JSON_DATA_INSPECTIONS = "Data/Inspections";

    public static String JSON_DATA = "Data";
    public static String JSON_DATA_REPORT = "Data/Report";

    public static String JSON_DATA_AUDITS = "Data/Audits";
    /**
     * Includes the leading dot, so it is appended straight to a base name.
     */
    public static String EXTENSION=".icarus";

    public static String ATTACHMENTS="Attachments";

    /**
     * This must match the authority of the file provider declared for camera files, or building a
     * content URI for them fails.
     */
    public static String CAMERA_AUTHORITY="aero.inxelo.icarus.fileprovider";

}
