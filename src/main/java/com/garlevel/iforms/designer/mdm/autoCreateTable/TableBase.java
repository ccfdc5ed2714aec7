package com.garlevel.iforms.designer.mdm.autoCreateTable;

/**
 * A table of MDMTableInfo (parent or child) for automatic table creation. Nothing reads or fills
 * its details yet, so it carries none.
 */
public class TableBase {

}
