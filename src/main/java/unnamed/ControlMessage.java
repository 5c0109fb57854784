package unnamed;

/**
 * Marks a block kind that the transfer loops end on; no block type is read as one yet.
 */
interface ControlMessage
{
}
