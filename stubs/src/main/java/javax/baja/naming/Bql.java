// Stand-in helper (not a Niagara class): the BQL subset
// select <path> [as 'alias'], ... [from <module:Type>] [where <path> like '<pattern>'] [order by <path> [asc|desc]]
package javax.baja.naming;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.user.BUser;

final class Bql extends BObject implements BITable<BObject>
{
  private static final Pattern QUERY = Pattern.compile(
      "select\\s+(.+?)(?:\\s+from\\s+(\\S+))?(?:\\s+where\\s+(\\S+)\\s+like\\s+'([^']*)')?"
    + "(?:\\s+order\\s+by\\s+(\\S+)(?:\\s+(asc|desc))?)?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern COLUMN = Pattern.compile("(\\S+)(?:\\s+as\\s+'([^']*)')?", Pattern.CASE_INSENSITIVE);

  static Bql query(Object base, String text, Context cx)
  {
    Matcher query = QUERY.matcher(text.trim());
    if (!query.matches()) throw new SyntaxException("Invalid BQL: " + text);

    List<String> paths = new ArrayList<String>();
    List<Column> columns = new ArrayList<Column>();
    for (String item : query.group(1).split(","))
    {
      Matcher column = COLUMN.matcher(item.trim());
      if (!column.matches()) throw new SyntaxException("Invalid BQL column: " + item);
      String path = column.group(1);
      String alias = column.group(2);
      paths.add(path);
      columns.add(new Column(columns.size(), alias != null ? alias : path,
          alias != null ? alias : Character.toUpperCase(path.charAt(0)) + path.substring(1)));
    }

    List<Object> rows = new ArrayList<Object>();
    if (base instanceof BComponent) collect((BComponent) base, rows);
    else if (base instanceof OrdResolver.RecordSet) rows.addAll(((OrdResolver.RecordSet) base).rows);
    else throw new UnresolvedException("BQL cannot query " + base);

    // Here a user without operator read gets no rows at all, where Niagara leaves out only the
    // components that user cannot read.
    if (cx instanceof BUser && !((BUser) cx).getPermissions().hasOperatorRead()) rows.clear();

    String from = query.group(2);
    final String wherePath = query.group(3);
    final String orderPath = query.group(5);
    List<Object> kept = new ArrayList<Object>();
    Pattern like = wherePath == null ? null : likePattern(query.group(4));
    for (Object row : rows)
    {
      if (from != null && !(row instanceof BObject && ((BObject) row).getType().is(from))) continue;
      if (like != null && !like.matcher(String.valueOf(eval(row, wherePath))).matches()) continue;
      kept.add(row);
    }
    if (orderPath != null)
    {
      Comparator<Object> order = new Comparator<Object>()
      {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public int compare(Object a, Object b)
        {
          Object x = eval(a, orderPath);
          Object y = eval(b, orderPath);
          if (x instanceof Comparable && y != null && x.getClass() == y.getClass()) return ((Comparable) x).compareTo(y);
          return String.valueOf(x).compareTo(String.valueOf(y));
        }
      };
      Collections.sort(kept, "desc".equalsIgnoreCase(query.group(6)) ? Collections.reverseOrder(order) : order);
    }

    List<Object[]> cells = new ArrayList<Object[]>();
    for (Object row : kept)
    {
      Object[] line = new Object[paths.size()];
      for (int i = 0; i < line.length; i++) line[i] = eval(row, paths.get(i));
      cells.add(line);
    }
    return new Bql(new ColumnList(columns), cells);
  }

  private Bql(ColumnList columns, List<Object[]> rows)
  {
    this.columns = columns;
    this.rows = rows;
  }

  public ColumnList getColumns() { return columns; }

  public TableCursor cursor() { return new TableCursor(rows); }

  private static void collect(BComponent component, List<Object> rows)
  {
    rows.add(component);
    for (BComponent child : component.getChildComponents()) collect(child, rows);
  }

  private static Pattern likePattern(String like)
  {
    StringBuilder regex = new StringBuilder();
    for (char c : like.toCharArray())
    {
      if (c == '%') regex.append(".*");
      else if (c == '_') regex.append('.');
      else regex.append(Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL);
  }

  // A dotted path reads a slot, a facet or a getter at each step.
  static Object eval(Object row, String path)
  {
    Object current = row;
    for (String step : path.split("\\."))
    {
      if (current == null) return null;
      current = step(current, step);
    }
    return current;
  }

  private static Object step(Object current, String name)
  {
    if (current instanceof BComponent)
    {
      Property p = ((BComponent) current).getProperty(name);
      if (p != null) return ((BComponent) current).read(p);
    }
    if (current instanceof BFacets) return ((BFacets) current).get(name);
    String capital = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String methodName : new String[] { "get" + capital, "is" + capital, name })
    {
      try
      {
        Method method = current.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(current);
      }
      catch (NoSuchMethodException e)
      {
        // try the next form
      }
      catch (IllegalAccessException | InvocationTargetException e)
      {
        throw new UnresolvedException("Cannot read " + name + ": " + e);
      }
    }
    throw new SyntaxException("Unknown field: " + name);
  }

  private final ColumnList columns;
  private final List<Object[]> rows;
}
