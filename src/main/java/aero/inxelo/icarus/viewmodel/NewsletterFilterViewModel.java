package aero.inxelo.icarus.viewmodel;

/**
 * Newsletter filters. It has no fields yet, so it is sent as an empty object and filters nothing.
 */
public class NewsletterFilterViewModel {
}
