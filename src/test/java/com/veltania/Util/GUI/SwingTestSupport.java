/*
 * Static helpers shared by the Swing tests. onEdt runs work on the EDT while the test thread waits
 * and rethrows what the work threw. waitFor, click and disposeAllWindows all go through it. find
 * walks a component tree depth-first, parent before children. captureErr swaps System.err for the
 * length of one task.
 */
package com.veltania.Util.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * What the Swing tests share: running code on the EDT, finding components, polling and
 * capturing System.err.
 */
final class SwingTestSupport
{
    /**
     * Like Runnable, but it may throw checked exceptions, so test lambdas need no try blocks.
     */
    interface Task
    {
        void run() throws Exception;
    }

    private SwingTestSupport()
    {
    }

    /** Runs callable on the EDT and returns its result, or throws what it threw. */
    static <T> T onEdt(Callable<T> callable) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(callable);
        // invokeAndWait blocks until the task has run. It throws an Error if called on the EDT
        // itself, so onEdt must not be nested. FutureTask keeps the callable's exception for get
        // to rethrow.
        SwingUtilities.invokeAndWait(task);
        try
        {
            return task.get();
        }
        catch (ExecutionException e)
        {
            // Unwraps the cause so a failed assertion on the EDT reaches JUnit as itself, not as
            // an ExecutionException.
            if (e.getCause() instanceof Error)
            {
                throw (Error) e.getCause();
            }
            // Callable.call can only throw Exception, so any cause that is not an Error is an
            // Exception.
            throw (Exception) e.getCause();
        }
    }

    static void onEdt(Task task) throws Exception
    {
        onEdt(() ->
        {
            task.run();
            // The null return only fits the Callable overload; no caller reads it.
            return null;
        });
    }

    /** Polls condition on the EDT every 10 ms, for at most 5 s. */
    static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        // Tests the condition before checking the clock, so a condition already true returns at
        // once.
        while (!onEdt(() -> condition.getAsBoolean()))
        {
            // A condition that stays false fails a little after 5000 ms, at the first check past
            // the deadline.
            if (System.currentTimeMillis() > end)
            {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The first component of type in root's tree (root included) that matches. */
    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> matches)
    {
        // Returns null rather than failing when nothing matches; the two-argument find and button
        // turn null into an assertion failure.
        if (type.isInstance(root) && matches.test(type.cast(root)))
        {
            return type.cast(root);
        }
        if (root instanceof Container)
        {
            for (Component child : ((Container) root).getComponents())
            {
                T found = find(child, type, matches);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Component root, Class<T> type)
    {
        T found = find(root, type, c -> true);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    static JButton button(Component root, String text)
    {
        // The button's text must equal text exactly; a button with null text never matches.
        JButton found = find(root, JButton.class, b -> text.equals(b.getText()));
        assertNotNull("no button " + text, found);
        return found;
    }

    static void click(AbstractButton button) throws Exception
    {
        // doClick runs the button's listeners before returning, so their effects are visible once
        // click returns.
        onEdt(() -> button.doClick());
    }

    /** Runs task and returns what it printed to System.err. */
    static String captureErr(Task task) throws Exception
    {
        PrintStream saved = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush writes each println straight into bytes.
        System.setErr(new PrintStream(bytes, true));
        try
        {
            task.run();
        }
        finally
        {
            // Restores the saved stream even when task throws; the captured text is then lost with
            // the exception.
            System.setErr(saved);
        }
        return bytes.toString();
    }

    static void disposeAllWindows() throws Exception
    {
        onEdt(() ->
        {
            // getWindows also returns hidden windows, so windows left hidden are disposed as well.
            for (Window window : Window.getWindows())
            {
                window.dispose();
            }
        });
    }
}
