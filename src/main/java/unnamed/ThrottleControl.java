package unnamed;

/**
 * A backup set's bandwidth control holder.
 */
public class ThrottleControl
{
}
