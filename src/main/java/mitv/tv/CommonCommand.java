package mitv.tv;

/**
 * Extra functions a manager runs by command string, for what its own methods do not cover.
 */
public interface CommonCommand {
    /**
     * @return true if the command ran, false if it failed or is not known.
     */
    boolean setCommonCommand(String cmd, String... params);
}
