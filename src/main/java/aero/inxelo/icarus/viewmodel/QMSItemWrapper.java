package aero.inxelo.icarus.viewmodel;

/**
 * Placeholder type of the item held by QMSItemJoinedWrapper. It carries no values.
 */
public class QMSItemWrapper {
}
