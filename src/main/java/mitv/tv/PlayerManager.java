package mitv.tv;

/**
 * The "player" manager handed out by {@link TvContext#getPlayerManager()}.
 */
public interface PlayerManager {
}
