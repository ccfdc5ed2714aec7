-- PostgreSQL schema of the tables the application reads and writes in a cabinet database.
-- Names are unquoted, so PostgreSQL folds them to lower case, as it does the unquoted names in the
-- native queries and in the SQL Hibernate writes (DataSourceConfiguration keeps the entities' names
-- as written: PhysicalNamingStrategyStandardImpl). Safe to run on every start.
-- Ids are assigned by the services (max id + 1) or by Hibernate's "increment" generator, so no
-- sequences are needed.

SET client_min_messages = warning;

-- applicationBuilder entities

CREATE TABLE IF NOT EXISTS CATEGORIES (
	categoryid integer NOT NULL PRIMARY KEY,
	categoryname varchar(255),
	description varchar(255),
	category varchar(50),
	categorytype varchar(50),
	createdBy varchar(255)
);

CREATE TABLE IF NOT EXISTS ApplicationListTable (
	ApplicationID integer NOT NULL PRIMARY KEY,
	ApplicationName varchar(255),
	Description text,
	CreatedBy varchar(255),
	LastModifiedBy varchar(255),
	DefaultFormId integer NOT NULL DEFAULT 0,
	ParentTableName varchar(255),
	PwaEnabled varchar(1),
	category_id integer NOT NULL DEFAULT 0,
	CreationDateTime timestamp,
	LastModifiedOn timestamp,
	status varchar(50),
	publishedOn timestamp,
	appimage text,
	islogin varchar(1),
	headerJSON text,
	category_categoryid integer
);

CREATE TABLE IF NOT EXISTS ApplicationINITable (
	ApplicationId integer NOT NULL,
	ControlLabel varchar(255) NOT NULL,
	ContentValue text,
	PRIMARY KEY (ApplicationId, ControlLabel)
);

CREATE TABLE IF NOT EXISTS INTERFACE_TABLE (
	ProcessDefId integer NOT NULL DEFAULT 0,
	FormId integer NOT NULL,
	FormName varchar(255),
	FormBuffer text,
	isEncrypted varchar(1),
	LastModifiedOn timestamp,
	DeviceType varchar(1) NOT NULL,
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	ExistingFormId integer NOT NULL,
	FormType varchar(50),
	Createddatetime timestamp,
	Createdby varchar(255),
	LastModifiedby varchar(255),
	formImage text,
	templateId integer,
	application_ApplicationID integer,
	PRIMARY KEY (ProcessDefId, FormId, DeviceType, ExistingFormId)
);

CREATE TABLE IF NOT EXISTS WIDGETTABLE (
	ProcessDefId integer NOT NULL DEFAULT 0,
	FragmentId integer NOT NULL,
	FragmentName varchar(255),
	FragmentBuffer text,
	isEncrypted varchar(1),
	StructureName varchar(255),
	StructureId integer NOT NULL DEFAULT 0,
	LastModifiedOn timestamp,
	DeviceType varchar(1) NOT NULL,
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	ProjectId integer NOT NULL,
	Createddatetime timestamp,
	Createdby varchar(255),
	LastModifiedby varchar(255),
	formImage text,
	templateId integer,
	application_ApplicationID integer,
	PRIMARY KEY (ProcessDefId, FragmentId, DeviceType, ProjectId)
);

CREATE TABLE IF NOT EXISTS ApplicationLog (
	ApplicationLogId integer NOT NULL PRIMARY KEY,
	ACTION varchar(255),
	UserName varchar(255),
	LoggedTime timestamp,
	SUMMARY text
);

CREATE TABLE IF NOT EXISTS ApplicationProcessMapTable (
	ApplicationProcessMapId integer NOT NULL PRIMARY KEY,
	ApplicationId integer NOT NULL DEFAULT 0,
	Processdefid integer NOT NULL DEFAULT 0,
	TableName varchar(255),
	ProcessVarName varchar(255),
	ProcessVarId integer NOT NULL DEFAULT 0,
	ProcessVarFieldId integer NOT NULL DEFAULT 0,
	ExtObjId integer NOT NULL DEFAULT 0,
	ColumnName varchar(255),
	ProcessName varchar(255),
	DoctypeName varchar(255),
	DocId integer NOT NULL DEFAULT 0,
	QueueId integer NOT NULL DEFAULT 0,
	QueueName varchar(255),
	MappingType varchar(1)
);

CREATE TABLE IF NOT EXISTS ApplicationProcessVariables (
	SerialNo integer NOT NULL PRIMARY KEY,
	ApplicationId integer NOT NULL DEFAULT 0,
	Processdefid integer NOT NULL DEFAULT 0,
	ProcessName varchar(255),
	ProcessState varchar(50),
	ProcessData text
);

CREATE TABLE IF NOT EXISTS PMWTaskFormTable (
	ProcessDefId integer NOT NULL,
	TaskId integer NOT NULL,
	FormBuffer text,
	DeviceType varchar(1),
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	StatusFlag varchar(1),
	PRIMARY KEY (ProcessDefId, TaskId)
);

CREATE TABLE IF NOT EXISTS TaskTemplateFormDefTable (
	TemplateId integer NOT NULL PRIMARY KEY,
	FormBuffer text,
	DeviceType varchar(1),
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	StatusFlag varchar(1),
	UserIndex integer NOT NULL DEFAULT 0,
	TemplateName varchar(255)
);

CREATE TABLE IF NOT EXISTS PROCESSDEFTABLE (
	ProcessDefId integer NOT NULL,
	VersionNo integer NOT NULL,
	ProcessName varchar(255),
	ProcessState varchar(50),
	RegPrefix varchar(50),
	RegSuffix varchar(50),
	RegStartingNo integer NOT NULL DEFAULT 0,
	ProcessTurnAroundTime integer NOT NULL DEFAULT 0,
	RegSeqLength integer NOT NULL DEFAULT 0,
	CreatedOn timestamp,
	LastModifiedOn timestamp,
	WSColor integer NOT NULL DEFAULT 0,
	CommentsColor integer NOT NULL DEFAULT 0,
	Backcolor integer NOT NULL DEFAULT 0,
	WSFont varchar(255),
	CommentsFont varchar(255),
	TATCalFlag varchar(1),
	Description text,
	CreatedBy varchar(255),
	LastModifiedBy varchar(255),
	ProcessShared char(1),
	ProjectId integer NOT NULL DEFAULT 0,
	Cost integer NOT NULL DEFAULT 0,
	Duration varchar(50),
	ProcessType varchar(50),
	OWNEREMAILID varchar(255),
	CreateWebService varchar(1),
	DisplayName varchar(255),
	FormViewerApp char(1),
	ISSecureFolder char(1),
	ThresholdRoutingCount integer NOT NULL DEFAULT 0,
	VolumeId integer NOT NULL DEFAULT 0,
	SiteId integer NOT NULL DEFAULT 0,
	PRIMARY KEY (ProcessDefId, VersionNo)
);

CREATE TABLE IF NOT EXISTS pmwprocessdeftable (
	ProcessDefId integer NOT NULL PRIMARY KEY,
	RegStartingNo integer NOT NULL DEFAULT 0,
	ProcessTurnAroundTime integer NOT NULL DEFAULT 0,
	RegSeqLength integer NOT NULL DEFAULT 0,
	ProcessType varchar(50),
	ProcessName varchar(255),
	ProcessState varchar(50),
	RegPrefix varchar(50),
	RegSuffix varchar(50),
	WSFont varchar(255),
	CommentsFont varchar(255),
	Description text,
	TATCalFlag varchar(1),
	CreatedBy varchar(255),
	LastModifiedBy varchar(255),
	CreatedOn timestamp,
	LastModifiedOn timestamp,
	WSColor integer NOT NULL DEFAULT 0,
	CommentsColor integer NOT NULL DEFAULT 0,
	Backcolor integer NOT NULL DEFAULT 0,
	VersionNo integer NOT NULL DEFAULT 0,
	ProjectId integer NOT NULL DEFAULT 0,
	Cost integer NOT NULL DEFAULT 0,
	ThresholdRoutingCount integer NOT NULL DEFAULT 0,
	VolumeId integer NOT NULL DEFAULT 0,
	SiteId integer NOT NULL DEFAULT 0,
	ProcessShared char(1),
	FormViewerApp char(1),
	ISSecureFolder char(1)
);

CREATE TABLE IF NOT EXISTS PMWFORM_TABLE (
	ProcessDefId integer NOT NULL,
	FormId integer NOT NULL,
	FormName varchar(255),
	FormBuffer text,
	isEncrypted varchar(1),
	DeviceType varchar(1) NOT NULL,
	FormType varchar(50),
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	ExistingFormId integer NOT NULL DEFAULT 0,
	LastModifiedOn timestamp,
	Createddatetime timestamp,
	Createdby varchar(255),
	LastModifiedby varchar(255),
	formImage text,
	templateId integer,
	PRIMARY KEY (ProcessDefId, FormId, DeviceType)
);

CREATE TABLE IF NOT EXISTS WFFORM_TABLE (
	ProcessDefId integer NOT NULL,
	FormId integer NOT NULL,
	FormName varchar(255),
	FormBuffer text,
	isEncrypted varchar(1),
	DeviceType varchar(1) NOT NULL,
	FormType varchar(50),
	FormHeight integer NOT NULL DEFAULT 0,
	FormWidth integer NOT NULL DEFAULT 0,
	ExistingFormId integer NOT NULL DEFAULT 0,
	LastModifiedOn timestamp,
	Createddatetime timestamp,
	Createdby varchar(255),
	LastModifiedby varchar(255),
	formImage text,
	templateId integer,
	PRIMARY KEY (ProcessDefId, FormId, DeviceType)
);

CREATE TABLE IF NOT EXISTS surveytable (
	surveyid integer NOT NULL PRIMARY KEY,
	surveyname varchar(255),
	surveydescription text,
	surveystatus integer NOT NULL DEFAULT 0,
	surveycreateddate timestamp,
	surveyexpirationdate timestamp,
	surveylogo text,
	surveydisplayformat varchar(255),
	showquestionnumber integer NOT NULL DEFAULT 0,
	showprogressbar integer NOT NULL DEFAULT 0,
	welcomemessage text,
	thankyoumessage text,
	surveylogoname varchar(255),
	defaulttheme varchar(255),
	invitation_subject text,
	invitation_body text,
	reminder_subject text,
	reminder_body text,
	show_welcome_message integer NOT NULL DEFAULT 0,
	show_thankyou_message integer NOT NULL DEFAULT 0,
	show_feedback integer NOT NULL DEFAULT 0,
	categoryid integer NOT NULL DEFAULT 0,
	createdby varchar(255),
	status varchar(50),
	lastmodifiedby varchar(255),
	lastmodifiedDate timestamp,
	formImage text,
	category_categoryid integer
);

CREATE TABLE IF NOT EXISTS templates (
	templateid integer NOT NULL PRIMARY KEY,
	templatename varchar(255),
	description text,
	templatetype varchar(50),
	templateimage text,
	templatecategory varchar(50),
	templatebuffer text,
	categoryid integer NOT NULL DEFAULT 0,
	tablestatus integer NOT NULL DEFAULT 0,
	activeStatusType varchar(255),
	activeFormPageType varchar(255),
	activeIdentifierId varchar(255),
	Createddatetime timestamp,
	lastModifiedtime timestamp,
	lastAccessedtime timestamp,
	Createdby varchar(255),
	LastAccessedby varchar(255),
	LastModifiedby varchar(255),
	UsageCount integer NOT NULL DEFAULT 0,
	category_categoryid integer
);

-- reusableCustomCode entities (ids from Hibernate's "increment" generator)

CREATE TABLE IF NOT EXISTS INFM_RestEndPoint_Def (
	SerialNo integer NOT NULL PRIMARY KEY,
	Url text,
	RestType varchar(50),
	RestEndPoint varchar(255),
	parentId integer NOT NULL DEFAULT 0,
	parentType varchar(50),
	formId varchar(50),
	formType varchar(50),
	processStatus varchar(50),
	status varchar(50)
);

CREATE TABLE IF NOT EXISTS INFM_RestEndPoint_Input (
	InputId integer NOT NULL PRIMARY KEY,
	Serial_No integer NOT NULL DEFAULT 0,
	InputText text,
	InputVar text
);

CREATE TABLE IF NOT EXISTS INFM_RestEndPoint_Output (
	OutputId integer NOT NULL PRIMARY KEY,
	Serial_No integer NOT NULL DEFAULT 0,
	OutputText text,
	OutputVar text
);

-- tables read by plain SQL

-- task templates of the process modeller (PMWTaskFormTableController.updateTemplateBufferFromTask)
CREATE TABLE IF NOT EXISTS TaskTemplateLibraryDefTable (
	TemplateId integer NOT NULL PRIMARY KEY,
	TemplateName varchar(255)
);

-- introduction queues of a process (ApplicationProcessService.pmGetProcessMapping)
CREATE TABLE IF NOT EXISTS QueueDefTable (
	QueueId integer NOT NULL PRIMARY KEY,
	QueueName varchar(255),
	QueueType varchar(1)
);

CREATE TABLE IF NOT EXISTS QUEUESTREAMTABLE (
	ProcessDefId integer NOT NULL,
	QueueId integer NOT NULL,
	PRIMARY KEY (ProcessDefId, QueueId)
);

-- cabinet users (ApplicationViewServiceImpl looks up Of_Sys_User)
CREATE TABLE IF NOT EXISTS PDBUser (
	UserIndex integer NOT NULL PRIMARY KEY,
	UserName varchar(255)
);
-- the system user a portal without login works as (ApplicationViewServiceImpl.getAdminUserDetails)
INSERT INTO PDBUser (UserIndex, UserName) SELECT 3, 'Of_Sys_User'
	WHERE NOT EXISTS (SELECT 1 FROM PDBUser WHERE UserName = 'Of_Sys_User');

-- transactions opened for a query string (IFormAPIHandler)
CREATE TABLE IF NOT EXISTS UserTxnInfoTable (
	ApplicationName varchar(255),
	QueryString varchar(1000),
	TransactionField varchar(255),
	TransactionNo varchar(255),
	ValidTill timestamp
);

-- one-time passwords of application users (AppTasks): inserted as (username, otp)
CREATE TABLE IF NOT EXISTS MDMApplicationUserTable1 (
	username varchar(255),
	otp varchar(50)
);
