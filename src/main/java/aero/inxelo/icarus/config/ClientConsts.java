/*
 * Holds the company names that ApiClient compares against the stored "company" preference to
 * choose a server URL. The comparison is exact string equality, so a stored value must match one
 * of these fields character for character to reach its own server rather than the local fallback.
 */
package aero.inxelo.icarus.config;

public class ClientConsts {

    /**
     * AZN, AZNU, AZNP and AZNB all resolve to the same server URL in ApiClient.
     */
    public static String AZN = "Línea Aérea Amaszonas";
    public static String TDR  = "Trade Air";
    public static String LUR  = "Atlantis European Airways";
    public static String ELF  = "flyGR8";
    public static String AZNU  = "Línea Aérea Amaszonas Uruguay";
    public static String AZNP  = "Línea Aérea Amaszonas Paraguay";
    public static String AZNB  = "Línea Aérea Amaszonas Brasil";
    public static String SCAT  = "SCAT Airlines";
    public static String IQ    = "Qazaq Air";
    public static String TUA   = "Turkmenistan Airlines";
    public static String TAO   = "Aeromar";
    public static String JSY   = "Jung Sky";
    public static String SAW   = "Cham Wings Airlines";
    public static String ESF   = "Estafeta";
    public static String MUP   = "MUP";
    /**
     * DEMO and INXELO both resolve to the demo server URL.
     */
    public static String DEMO  = "DEMO";
    public static String INXELO  = "Inxelo";

}
