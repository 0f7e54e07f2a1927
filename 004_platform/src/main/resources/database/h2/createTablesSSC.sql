-- The engines' tables that the platform's database holds for profile ssc with the data-source connection type:
-- knowledge bases, conversion, pricing, R/3 pricing and material master, run from the engines' own H2 scripts
-- on the class path. Those scripts also insert their rows (units, currencies, the sample procedures and products).
RUNSCRIPT FROM 'classpath:/sce/kb_schema_h2.sql';
RUNSCRIPT FROM 'classpath:/pricing/conversion.sql';
RUNSCRIPT FROM 'classpath:/pricing/pricing.sql';
RUNSCRIPT FROM 'classpath:/pricing/pricing_r3.sql';
RUNSCRIPT FROM 'classpath:/ssc/r3_products.sql';
