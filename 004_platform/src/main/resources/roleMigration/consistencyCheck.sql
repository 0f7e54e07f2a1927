-- Graphs that refer to an account whose graph carries another access prime, with the roles of both primes.
SELECT DISTINCT D.GRAPH_ID AS docGraphId, D.SUBJECT_TYPE AS docType, A.GRAPH_ID AS accountGraphId,
    DR.SUBJECT AS docRole, AR.SUBJECT AS accountRole
  FROM TUPLES D
  JOIN TUPLES A ON A.SUBJECT = D.OBJECT_URI AND A.PREDICATE = 'http://www.w3.org/1999/02/22-rdf-syntax-ns#type'
    AND A.OBJECT_URI = 'http://www.inmindcomputing.com/application/application-schema.owl#Account' AND A.VERSION = 0
  JOIN TUPLES DR ON DR.PREDICATE = 'http://www.inmindcomputing.com/application/application-schema.owl#roleAuthority' AND DR.OBJECT_VALUE = CAST(D.GA AS VARCHAR) AND DR.VERSION = 0
  JOIN TUPLES AR ON AR.PREDICATE = 'http://www.inmindcomputing.com/application/application-schema.owl#roleAuthority' AND AR.OBJECT_VALUE = CAST(A.GA AS VARCHAR) AND AR.VERSION = 0
  WHERE D.GA <> A.GA AND D.VERSION = 0
