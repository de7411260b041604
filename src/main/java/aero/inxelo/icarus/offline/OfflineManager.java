/*
 * Contract for storing a JSON string under an id and reading it back.
 */
package aero.inxelo.icarus.offline;

public interface OfflineManager {
    boolean saveToStore(String json, String id, boolean append);
    String getFromStore(String id);
}
