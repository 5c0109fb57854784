package unnamed;

/**
 * Reads an answer from the console after its prompt.
 */
public class ConsoleReader
{
    private final String prompt;

    public ConsoleReader(String prompt)
    {
        this.prompt = prompt;
    }

    public final String getPrompt()
    {
        return prompt;
    }
}
