// Stand-in for the LayaAir runtime's hook into the app (the engine is not rebuilt here).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** Where the engine keeps the game's downloaded files. */
    String getCacheDir();
}
