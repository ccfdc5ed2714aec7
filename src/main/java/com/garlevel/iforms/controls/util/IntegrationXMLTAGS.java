/*
 * Holds the string names of tags used to read or build integration messages, grouped as table and
 * column listings, process variable results, table definitions, mapping and user details, data
 * object definitions and session details. Every member is a public static final String, so callers
 * read them as IntegrationXMLTAGS.NAME with no instance or shared state. Several groups reuse a
 * word in different case, and tag matching in XML is case-sensitive, so those constants name
 * distinct tags and are not interchangeable.
 */
package com.garlevel.iforms.controls.util;

import java.io.Serializable;

/**
 * Only static fields are declared, and Java serialization does not write static fields, so a
 * serialized instance carries no data.
 */
public class IntegrationXMLTAGS implements Serializable{
    /*
        Tables and table column details
    */
    public static final String APPROVED_TABLES = "ApprovedTables";
    /**
     * Singular element nested under APPROVED_TABLES, one for each table.
     */
    public static final String APPROVED_TABLE = "ApprovedTable";
    public static final String TABLE_ID = "TableID";
    public static final String TABLE_NAME = "TableName";
    public static final String TABLE_ALIAS_NAME = "TableAliasName";
    public static final String COLUMNS = "columns";
    public static final String COLUMN = "Column";
    public static final String COLUMN_ID = "ColumnID";
    public static final String COLUMN_NAME = "ColumnName";
    public static final String COLUMN_TYPE = "ColumnType";
    public static final String COLUMN_LENGTH = "ColumnLength";
    public static final String IS_IDENTITY = "IsIdentity";

    /*
        Process variable details
    */

    public static final String WFGETPROCESS_VARIABLES_EXT_OUTPUT = "WFGetProcessVariablesExt_Output";
    public static final String OPTION = "Option";
    public static final String EXCEPTION = "Exception";
    public static final String MAINCODE = "MainCode";
    public static final String ATTRIBUTES = "Attributes";
    public static final String WFGETPROCESS_VARIABLES_EXT = "WFGetProcessVariablesExt";
    public static final String DEFAULT_VALUE = "DefaultValue";
    public static final String ENITITY_NAME = "EntityName";
    public static final String SYSTEM_DEFINED_NAME = "SystemDefinedName";
    /**
     * TYPE is "Type" while TYPE1 further down is "type", so the two match different tags.
     */
    public static final String TYPE = "Type";
    public static final String UNBOUNDED = "Unbounded";
    public static final String VARFIELD_ID = "VarFieldId";
    public static final String VARIABLE_ID = "VariableId";
    /**
     * Same pattern as TYPE: LENGTH is "Length" and LENGTH1 is "length".
     */
    public static final String LENGTH = "Length";
	public static final String USERDB_ID = "UserDBId";


    /*
        Table definition details
    */

    public static final String CF_GETTABLEDEFINITION_OUTPUT = "CF_GetTableDefinition_Output";
    /**
     * TABLES holds "RefrencedTables", not "Tables". Lookups compare the exact text, so editing the
     * value changes which tag is read or written.
     */
    public static final String TABLES = "RefrencedTables";
    /**
     * Lower-case "table", distinct from TABLE_NAME and TABLENAME.
     */
    public static final String TABLE = "table";
    public static final String VARIABLE = "Variable";
    public static final String VARIABLENAME = "VariableName";
    public static final String VARIABLESCOPE = "VariableScope";
    public static final String EXTOBJECTID = "ExtObjectId";
    public static final String VARIABLELENGTH = "VariableLength";
    public static final String VARPRECISION = "VarPrecision";
    public static final String VARIABLETYPE = "VariableType";

    /*
        Mapping info and user details
     */
    public static final String MAPPINGINFO = "MappingInfo";
    public static final String TYPEID = "TypeId";
    public static final String STATUS = "Status";
    public static final String USERINDEX = "UserIndex";
    public static final String USER = "User";
    public static final String DMSSessionId = "DMSSessionId";
    public static final String CABINET = "Cabinet";
    public static final String PERSONALNAME = "PersonalName";
    public static final String LASTLOGINTIME = "LastLoginTime";

    /*
        Data object definition details
     */
    public static final String INDEXES = "indexes";
    /**
     * From here the values are lower-case with underscores, such as "alias_name", unlike the
     * capitalised names in the groups above.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ALIAS_NAME = "alias_name";
    public static final String CHILD_DATAOBJECT = "child_do";
    public static final String PARENT_DATAOBJECT = "parent_do";
    public static final String DATA = "data";
    public static final String ARR_TYPE = "arr_type_do";
    public static final String CONSTRAINTS = "constraints";
    public static final String DATASOURCEMAPPING = "data_source_mapping";
    public static final String FK = "FK";
    public static final String KEYFIELD = "KeyField";
    public static final String DEFINITION = "definition";
    public static final String FIELDS = "fields";
    public static final String BASICFIELDMAPPING = "basic_field_mapping";
    /**
     * TABLES1 is "tables" and differs from TABLES ("RefrencedTables"). The suffix 1 marks the
     * lower-case variant here, as it does for TYPE1 and LENGTH1.
     */
    public static final String TABLES1 = "tables";
    public static final String MAPPINGS = "mappings";
    public static final String FIELDNAME = "field_name";
    /**
     * COLUMNNAME ("column_name") is separate from COLUMN_NAME ("ColumnName"), and using the wrong
     * one finds no match.
     */
    public static final String COLUMNNAME = "column_name";
    public static final String ARRAY = "array";
    public static final String PRECISION = "precision";
    public static final String MANDATORY = "mandatory";
    public static final String IDENTITY = "identity";
    public static final String READONLY = "read_only";
    public static final String CURRENCYSYMBOL = "currency_symbol";
    public static final String COUNTRYCODE = "country_code";
    public static final String RELDOID = "rel_do_id";
    public static final String TYPE1 = "type";
    public static final String LENGTH1 = "length";
    public static final String RELATIONS = "relations";
    public static final String BASEDOFIELD = "base_do_field";

    /*
        User session details
     */
    public static final String LOGINUSERINDEX = "LoginUserIndex";
    /**
     * All lower case, so it differs from both TABLE_NAME ("TableName") and TABLE ("table").
     */
    public static final String TABLENAME = "tablename";

}
