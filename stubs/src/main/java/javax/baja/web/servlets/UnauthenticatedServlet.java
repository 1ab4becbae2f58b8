// Stand-in for the Niagara class UnauthenticatedServlet: a servlet that needs no station login.
package javax.baja.web.servlets;

import javax.servlet.http.HttpServlet;

public class UnauthenticatedServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;
}
