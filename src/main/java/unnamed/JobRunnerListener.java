package unnamed;

/**
 * The listener an Exchange request generator (JobRunner) carries; the base generator's own
 * listener already stops it, so it adds no handling.
 */
class JobRunnerListener extends LogListenerAdapter
{
	private final JobRunner owner;

	JobRunnerListener(JobRunner owner)
	{
		this.owner = owner;
	}
}
