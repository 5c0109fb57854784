package unnamed;

/**
 * Receives the selections of the Log tab's tree: a backup set (showItem) and one of its job logs
 * (itemSelected).
 */
interface EventDispatcher2
{
    public void showItem(Object backupSet);

    public void itemSelected(Object jobLog);
}
