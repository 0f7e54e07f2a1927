-- Sets every user password (the object name of a UserPassword object) to the SHA-256 hex of 'initial',
-- the form ShaPasswordEncoder(256) checks, and recomputes the row's value hash as DBChangeSetWriter does.
UPDATE TUPLES SET OBJECT_VALUE = RAWTOHEX(HASH('SHA256', STRINGTOUTF8('initial'), 1)),
  OBJECT_VALUE_HASH = CASE WHEN OBJECT_VALUE_HASH = 'FUNCTIONAL' THEN 'FUNCTIONAL' ELSE RAWTOHEX(HASH('SHA256',
    STRINGTOUTF8(CONCAT(COALESCE(OBJECT_URI, ''), RAWTOHEX(HASH('SHA256', STRINGTOUTF8('initial'), 1)), COALESCE(OBJECT_DATATYPE, ''))), 1)) END
  WHERE SUBJECT_TYPE = 'http://www.inmindcomputing.com/application/application-schema.owl#UserPassword' AND PREDICATE = 'http://www.inmindcomputing.com/platform/platform-schema.owl#objectName';
