/*
 * Enumerates four point value kinds plus an INVALID member.
 */
package solutions.onesight.ossRestApiServer;

public enum PointType  {
    BOOLEAN,
    NUMERIC,
    ENUM,
    STRING,
    INVALID
}
