-- Gives every graph the user authored (includesAuthor) the access prime of the user's role.
-- Parameters: the user's URI, twice.
UPDATE TUPLES SET GA = (SELECT CAST(R.OBJECT_VALUE AS BIGINT) FROM TUPLES U JOIN TUPLES R ON R.SUBJECT = U.OBJECT_URI
    WHERE U.SUBJECT = ? AND U.PREDICATE = 'http://www.inmindcomputing.com/application/application-schema.owl#hasRole' AND R.PREDICATE = 'http://www.inmindcomputing.com/application/application-schema.owl#roleAuthority' AND U.VERSION = 0 AND R.VERSION = 0)
  WHERE GRAPH_ID IN (SELECT GRAPH_ID FROM TUPLES WHERE PREDICATE = 'http://www.inmindcomputing.com/application/application-schema.owl#includesAuthor' AND OBJECT_URI = ?);
