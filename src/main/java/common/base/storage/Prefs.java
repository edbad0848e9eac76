package common.base.storage;

/**
 * The statistics modules' name for the program's preferences.
 */
public class Prefs extends base.core.storage.Prefs {
}
