package unnamed;

/**
 * An object that an AbstractStore looks up by class.
 */
interface StoreObject
{
}
