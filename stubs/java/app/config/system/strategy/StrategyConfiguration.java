package app.config.system.strategy;

/** Stand-in for the mediation SDK's strategy settings: the app supplies the strategy server address. */
public abstract class StrategyConfiguration {
    public abstract String getStrategyUrl();
}
