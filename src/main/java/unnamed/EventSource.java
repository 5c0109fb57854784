package unnamed;

/**
 * An object that listeners register with; the same contract as ListenerRegistry.
 */
public interface EventSource extends ListenerRegistry
{
}
