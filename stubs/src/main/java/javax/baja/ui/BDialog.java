// Stand-in for the Niagara class BDialog: nothing is shown. Each dialog prints "[dialog] title: message"
// and takes its answer from a queue that whoever plays the user fills.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import com.tridium.ui.BOptionDialog;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;

public class BDialog extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int YES = 4;
  public static final int NO = 8;

  public static final BImage INFO_ICON = BImage.make(BIcon.std("info.png"));
  public static final BImage WARNING_ICON = BImage.make(BIcon.std("warning.png"));

  public BDialog() { }

  public BWidget getContent() { return content; }

  public void setContent(BWidget newContent)
  {
    if (content != null) remove("content");
    content = newContent;
    add("content", newContent);
  }

////////////////////////////////////////////////////////////////
// The user's answers
////////////////////////////////////////////////////////////////

  /**
   * Queues the next answer: a button number, a text for a prompt, or a Function that gets the
   * dialog's content (to tick or type into it) and returns the button, or null for the button
   * that closed the dialog.
   */
  public static void answer(Object answer) { answers.add(answer); }

  public static void clearAnswers() { answers.clear(); }

  /** "title: message" of every dialog shown so far. */
  public static synchronized List<String> getShown() { return new ArrayList<String>(shown); }

////////////////////////////////////////////////////////////////
// Dialogs
////////////////////////////////////////////////////////////////

  public static int open(BWidget owner, String title, Object content, int buttons) { return open(owner, title, content, buttons, null); }

  // With no answer queued, the first button of the set answers (OK, or Yes).
  @SuppressWarnings("unchecked")
  public static int open(BWidget owner, String title, Object content, int buttons, BImage icon)
  {
    show(title, content);
    BOptionDialog dialog = new BOptionDialog(content);
    try
    {
      Object answer = answers.poll();
      Integer result = null;
      if (answer instanceof Function) result = ((Function<Object, Integer>) answer).apply(content);
      else if (answer instanceof Integer) result = (Integer) answer;
      if (result == null && dialog.getResult() != 0) result = dialog.getResult();
      return result != null ? result : Integer.lowestOneBit(buttons);
    }
    finally
    {
      dialog.release();
    }
  }

  // With no answer queued, the default text is the answer; a queued CANCEL gives null.
  public static String prompt(BWidget owner, String title, String defaultText, int columns)
  {
    show(title, defaultText);
    Object answer = answers.poll();
    if (answer instanceof String) return (String) answer;
    if (answer instanceof Integer && (Integer) answer == CANCEL) return null;
    return defaultText;
  }

  public static void error(BWidget owner, String title, String message) { show(title, message); }

  private static synchronized void show(String title, Object content)
  {
    String text = title + ": " + (content instanceof String ? content : content == null ? "" : content.getClass().getSimpleName());
    shown.add(text);
    System.out.println("[dialog] " + text);
  }

  private BWidget content;
  private static final ConcurrentLinkedQueue<Object> answers = new ConcurrentLinkedQueue<Object>();
  private static final List<String> shown = new ArrayList<String>();
}
