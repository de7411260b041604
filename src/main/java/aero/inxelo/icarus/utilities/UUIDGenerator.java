package aero.inxelo.icarus.utilities;

import java.util.UUID;

/**
 * Gives a new random UUID string on every call. The value is safe to use as a file or folder
 * name.
 */
public class UUIDGenerator {

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
