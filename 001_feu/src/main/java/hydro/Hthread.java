package hydro;

/**
 * Thread.sleep ohne geprüfte Exception: eine Unterbrechung beendet nur das Warten
 */
public final class Hthread {
    public static final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
