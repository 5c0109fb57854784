package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ProcessUtil
{

    private static final String osName = System.getProperty("os.name");

    /**
     * Splits the line with splitCommand, honouring double-quoted arguments, then runs it as
     * runProcess does.
     */
    public static final int runCommand(String command, String[] envp, File dir, EventBroadcaster broadcaster)
            throws IOException, InterruptedException
    {
        return runProcess(splitCommand(command), envp, dir, broadcaster);
    }

    /**
     * Executes the specified command and arguments in a separate process with the specified environment and working
     * directory.
     *
     * @param cmdArray the command array
     * @param envp the environment
     * @param dir the working directory
     * @param broadcaster the event broadcaster to pump STDERR & STDOUT through
     * @return the exit code of the process
     * @throws IOException on read/write errors
     * @throws InterruptedException if the current thread is interrupted
     */
    public static final int runProcess(String[] cmdArray, String[] envp, File dir, EventBroadcaster broadcaster)
            throws IOException, InterruptedException
    {
        // An empty or null command starts nothing and returns -1.
        if (cmdArray == null || cmdArray.length == 0)
        {
            return -1;
        }
        Process process = startProcess(cmdArray, envp, dir);
        ProcessErrorReader errReader = new ProcessErrorReader(process, broadcaster);
        ProcessStdoutReader outReader = new ProcessStdoutReader(process, broadcaster);
        FileList f = new FileList();
        // Both output streams are pumped on their own threads, so a process that fills either pipe
        // is not left blocked on write.
        Thread stderr = new Thread(errReader);
        stderr.start();
        Thread stdout = new Thread(outReader);
        stdout.start();
        process.waitFor(); // throws InterruptedException if interrupted

        // Waits for the pumps after the process ends, polling every 500 ms, so all output has
        // reached the broadcaster before the exit code is reported.
        while (stderr.isAlive() || stdout.isAlive()) // double check that pump threads are both dead
        {
            f.sleep(500L);
        }
        if (broadcaster != null)
        {
            // The exit code goes through notifyError whatever its value, 0 included.
            broadcaster.notifyError(new Integer(process.exitValue()));
        }
        return process.exitValue();
    }

    /**
     * Executes the specified command and arguments in a separate process with the specified environment and working
     * directory.
     *
     * @param cmdArray the command array
     * @param envp the environment
     * @param dir the working directory
     * @param broadcaster the event broadcaster to pump STDERR & STDOUT through
     * @param commandFile the file to redirect process output to
     * @return the exit code of the process
     * @throws IOException on read/write errors
     * @throws InterruptedException if the current thread is interrupted
     */
    public static final int runProcessToFile(String[] cmdArray, String[] envp, File dir, EventBroadcaster broadcaster,
                                             File commandFile) throws IOException, InterruptedException
    {
        // Same as runProcess, except that stdout is redirected to commandFile.
        if (cmdArray == null || cmdArray.length == 0)
        {
            return -1;
        }
        Process process = startProcess(cmdArray, envp, dir);
        ProcessErrorReader errReader = new ProcessErrorReader(process, broadcaster);
        ProcessFileRedirector toFileReader = new ProcessFileRedirector(process, commandFile, broadcaster);
        FileList f = new FileList();
        Thread stderr = new Thread(errReader);
        stderr.start();
        Thread outfile = new Thread(toFileReader);
        outfile.start();
        process.waitFor(); // throws InterruptedException if interrupted

        while (stderr.isAlive() || outfile.isAlive()) // double check that pump threads are both dead
        {
            f.sleep(500L);
        }
        if (broadcaster != null)
        {
            broadcaster.notifyError(new Integer(process.exitValue()));
        }
        return process.exitValue();
    }

    /**
     * Collects both streams into a SelectionCollector and stores the exit code through setLevel.
     * There is no empty check here; startProcess reads cmdArray[0], so at least one element is
     * required.
     */
    public static final SelectionCollector runCapture(String[] cmdArray, String[] envp, File dir)
            throws IOException, InterruptedException
    {
        SelectionCollector results = new SelectionCollector();
        Process process = startProcess(cmdArray, envp, dir);
        Thread stderr = new ErrorStreamPumper(process, results);
        stderr.start();
        Thread stdout = new ProcessOutputReader(process, results);
        stdout.start();
        FileList f = new FileList();
        process.waitFor(); // throws InterruptedException if interrupted
        while (stderr.isAlive() || stdout.isAlive()) // double check that pump threads are both dead
        {
            f.sleep(500L);
        }
        results.setLevel(process.exitValue());
        return results;
    }

    /**
     * Joins two arrays in order, treating null as empty, e.g. {"sh"} and {"a.sh", "x"} give {"sh",
     * "a.sh", "x"}.
     */
    private static final String[] concatArrays(String[] items1, String[] items2)
    {
        int len1 = items1 == null ? 0 : items1.length;
        int len2 = items2 == null ? 0 : items2.length;
        int oLength = len1 + len2;
        if (oLength == 0)
        {
            return new String[0];
        }

        String[] oVector = new String[oLength];
        int oIndex = 0;
        for (int i = 0; items1 != null && i < items1.length; i++)
        {
            oVector[oIndex++] = items1[i];
        }
        for (int i = 0; items2 != null && i < items2.length; i++)
        {
            oVector[oIndex++] = items2[i];
        }
        return oVector;
    }

    /**
     * E.g. {"a", "b"} with " " gives "a b"; null or empty gives "".
     */
    private static final String joinArgs(String[] items, String separator)
    {
        if (items == null || items.length == 0)
        {
            return "";
        }
        StringBuffer out = new StringBuffer(256);
        for (int i = 0; i < items.length; i++)
        {
            if (i != 0)
            {
                out.append(separator);
            }
            out.append(items[i]);
        }
        return out.toString();
    }

    /**
     * Splits on spaces, keeping a double-quoted part as one argument without its quotes. Blank
     * pieces before a quote are dropped, and an unclosed quote takes the rest of the line.
     */
    private static final String[] splitCommand(String inputLine)
    {
        if (inputLine == null)
        {
            // Null gives an empty array, which runProcess turns into -1.
            return new String[0];
        }
        else if (inputLine.indexOf("\"") == -1)
        {
            // Lines with no double quote are split on single spaces by StringUtil.split.
            return StringUtil.split(inputLine, " ");
        }
        ArrayList list = new ArrayList(10);
        int p1 = 0, p2 = 0, p3 = 0;
        for (;;)
        {
            p2 = inputLine.indexOf(" ", p1);
            p3 = inputLine.indexOf("\"", p1);
            if (p2 == -1 || (p3 != -1 && p2 >= p3))
            {
                if (p3 == -1)
                {
                    list.add(inputLine.substring(p1));
                    break;
                }
                p2 = inputLine.indexOf("\"", p3 + 1);
                if (p2 == -1)
                {
                    list.add(inputLine.substring(p3 + 1));
                    break;
                }
                else
                {
                    list.add(inputLine.substring(p3 + 1, p2));
                    p1 = p2 + 1;
                }
            }
            else
            {
                String str = inputLine.substring(p1, p2);
                if (!"".equals(str.trim()))
                {
                    list.add(str);
                }
                p1 = p2 + 1;
            }
        }
        String[] strs = new String[list.size()];
        for (int j = 0; j < list.size(); j++)
        {
            strs[j] = (String) list.get(j);
        }
        return strs;
    }

    private static final Process startProcess(String[] cmdArray, String[] envp, File dir) throws IOException
    {
        // A working directory that does not exist is dropped, so the child starts in this
        // process's current directory instead of exec failing.
        if (dir != null && !dir.exists())
        {
            dir = null;
        }
        String[] newCmdArray = cmdArray;
        // On Windows, commands not ending in .exe or .com go through cmd.exe /C, except on the listed
        // Windows 9x names, where they go through command.com, with all arguments joined
        // into one string.
        if (BackupFlags.isWindows) // commands that are not EXE or COM files are run through the shell
        {
            if (!(cmdArray[0].toLowerCase().endsWith(".exe") || cmdArray[0].toLowerCase().endsWith(".com")))
            {
                if (!(osName.equals("Windows 95") || osName.equals("Windows 98") || osName.equals("Windows Me")))
                {
                    String[] prepend = {"cmd.exe", "/C"};
                    newCmdArray = concatArrays(prepend, cmdArray);
                }
                else
                {
                    newCmdArray = new String[1];
                    newCmdArray[0] = "command.com /C " + joinArgs(cmdArray, " ");
                }
            }
        }
        else if (BackupFlags.isLinux)
        {
            // On Linux and Solaris a .sh script runs as "sh script args"; Mac OS and other systems
            // run the array unchanged.
            if (cmdArray[0].toLowerCase().endsWith(".sh"))
            {
                String[] prepend = {"sh"};
                newCmdArray = concatArrays(prepend, cmdArray);
            }
        }
        else if (BackupFlags.isSolaris)
        {
            if (cmdArray[0].toLowerCase().endsWith(".sh"))
            {
                String[] prepend = {"sh"};
                newCmdArray = concatArrays(prepend, cmdArray);
            }
        }
        else if (BackupFlags.isMacOs)
        {
        }
        return Runtime.getRuntime().exec(newCmdArray, envp, dir);
    }
}
