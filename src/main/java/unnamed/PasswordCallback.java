package unnamed;

/**
 * Carries the key typed into a PasswordRequestDialog back to the task that asked for it.
 */
public class PasswordCallback
{
    private String password = "";

    public final String getPassword()
    {
        return password;
    }

    public final void setPassword(String password)
    {
        this.password = password;
    }
}
