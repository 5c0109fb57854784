package unnamed;

/**
 * A backup set's run status holder.
 */
public class StatusTracker
{
}
