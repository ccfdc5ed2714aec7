/*
 * Edits the columns of table and list-view controls inside the form definition that a designer
 * session holds, and replies to each edit with a JSON body and an HTTP status. Each operation
 * fetches the IFormDesigner stored in the HTTP session under the form id. It then finds the table
 * in one of two ways: through IFormUtility.getElement on the main or sub root control, or by
 * walking frame, element, tab-sheet and step-menu indexes from the request. It then changes the
 * table model's ColumnInfo list. For list views it also keeps the first column frame layout in
 * step, adding, replacing or removing the per-column control that getFrameLayoutField builds. The
 * batch and grid entry points at the end send each request to the add or modify variant chosen by
 * a numeric type code.
 */
package com.garlevel.iforms.designer.serviceImp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.ECheckBoxControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ELabelControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.EToggleControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.TablePropDto;
import com.garlevel.iforms.designer.service.TablePropService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Declares no instance fields. Every operation works only on the request DTO and on the
 * IFormDesigner that the caller's session holds for the form. Concurrent requests for the same
 * form id reach the same object graph, and nothing in this class synchronizes them.
 */
@Service
public class TablePropImp implements TablePropService, Serializable {

	/**
	 * Reads the designer object from the session attribute whose key is the form id turned into a
	 * string with String.valueOf, so form id 42 reads attribute "42". getSession(false) never
	 * creates a session. With no session, or with a null DTO, the result is null. A caller that
	 * dereferences that null inside its try block ends with the status -1 reply.
	 */
	public IFormDesigner getDesignerSessionObj(HttpServletRequest request, TablePropDto tablePropInfo) {

		if (request.getSession(false) != null && tablePropInfo != null) {
			// If the attribute under that key is not an IFormDesigner, this cast throws a
			// ClassCastException. Callers that invoke this method before their try block let that
			// exception propagate instead of turning it into a JSON error.
			return (IFormDesigner) (request.getSession(false)
					.getAttribute(String.valueOf(tablePropInfo.getM_strFormId())));
		} else {
			return null;
		}
	}

	/**
	 * Appends one new column to a table found by control id and type anywhere under the chosen
	 * root control. The existing columns are copied into a fresh list, the new ColumnInfo is
	 * appended, and the fresh list is set back on the table model, so the model's list is replaced
	 * rather than grown in place. For list views, a control for the new column is also added to
	 * the first layout frame, and that frame is first built from the request's layout JSON if the
	 * table has none.
	 */
	@Override
	public ResponseEntity<JSONObject> addColumn(TablePropDto tablePropInfo, HttpServletRequest request) {
		// One JSON object serves both outcomes: success fields are added to it on the normal path,
		// and err_Msg plus status -1 on the error path.
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;

			// Sub-forms and advanced list views keep their controls under a separate sub root
			// control, so this flag decides which tree the lookup searches. The same choice recurs
			// in most operations below.
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			ETableControl etable = null;
			ArrayList<ColumnInfo> m_arrColInfoList = new ArrayList<ColumnInfo>();

			// The element is looked up by the request's control id and type within the chosen
			// tree. The request and designer object are passed through to the lookup.
			IControl control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);

			// The found control must be an ETableControl. Any other control type makes this cast
			// throw, and the catch below turns that into status -1 with HTTP 500.
			etable = (ETableControl) control;
			// The model's current columns go into a separate list, so the table itself is
			// untouched until the new list is set back after the list-view work. If the layout
			// step throws first, the column list stays as it was.
			m_arrColInfoList.addAll(((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo());
			ColumnInfo obj_colInfo = new ColumnInfo();
			// Fills the new column from the DTO. creatingColumnObject logs and swallows its own
			// exceptions, so a column whose copy stopped part way is still appended.
			creatingColumnObject(tablePropInfo, obj_colInfo);
			m_arrColInfoList.add(obj_colInfo);

			if (etable != null) {
				// The null test on the control type keeps equalsIgnoreCase from being called on
				// null. "listView" is matched without regard to case.
				if (etable != null && etable.getM_strControlType() != null
						&& etable.getM_strControlType().equalsIgnoreCase("listView"))
				{
					// createControl below adds to the first entry of the layout frame list. When
					// that list is empty, the frames are first built from the layout JSON sent
					// with the request, so that the first entry exists.
					if (etable.getM_arrColumFrameLayoutList().size() == 0) {
						// Create the frame layout if it doesn't exist
						String layoutJson = tablePropInfo.getLayoutJson();

						JSONParser objParser = new JSONParser();
						JSONObject eleJSONTable = (JSONObject) objParser.parse(layoutJson);
						ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<String, Boolean>();
						// populateLayoutFrames reads the parsed layout JSON and attaches the
						// frames it builds to this table, working against the designer's form
						// definition.
						objUtil.populateLayoutFrames(eleJSONTable, etable, m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}

					// Returns the JSON description of the new layout control. Its elementIndex is
					// the control's position in the first layout frame, which the client can use
					// to place it.
					JSONObject listviewele = createControl(obj_colInfo, etable,
							tablePropInfo.getM_strColumnMappedField(), tablePropInfo.getM_strColumnName(),
							tablePropInfo.getM_strMappedField());
					eleJSON.put("elementJson", listviewele);
				}
			}
			((ETableControl) control).getObj_eTableModal().setM_arrColumnInfo(m_arrColInfoList);
			// The frame and element indexes are echoed back unchanged so the client can find the
			// table it asked to edit.
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			// The new column sits last. For example, a table with 3 columns answers columnIndex 3
			// and count 4.
			eleJSON.put("columnIndex", m_arrColInfoList.size() - 1);
			eleJSON.put("count", m_arrColInfoList.size());
			// Status is the string "0" here. addColumnInGrid later replaces it with the integer 0
			// when it routes through this method.
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			// ex.getMessage() can be null, in which case err_Msg is stored as null.
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			// Unlike most operations below, which pass the session's cabinet name when a designer
			// object is present, this one logs with a null cabinet name.
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Reorders the columns of a table found by position rather than by id. If the step indexes
	 * resolve to a navigation menu, the frames come from that menu; otherwise they come from the
	 * root or sub root control. Inside the frame, the element index picks the control. When a
	 * sheet index is given, that control is treated as a tab control and the table is sought
	 * inside the chosen sheet. The table model's own column list is reordered in place, and the
	 * list-view layout controls are left in their order.
	 */
	@Override
	public ResponseEntity<JSONObject> reArrangeColumn(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();

		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			// getMenuObject catches its own exceptions, so a request with no step index, or one
			// that cannot be parsed, gets null here and falls through to the root-control path.
			Menu menuObj = getMenuObject(tablePropInfo, m_designerObj);
			IControl section;
			if (menuObj != null) {
				// The frame at the frame index is cast to the header-frame or plain-frame type
				// according to its control type string, which is matched without regard to case.
				if (menuObj.getM_arrFrameControls().get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()))
						.getControlType().equalsIgnoreCase("headerframe")) {
					section = (EHeaderFrameControl) menuObj.getM_arrFrameControls()
							.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
				} else {
					section = (EFrameControl) menuObj.getM_arrFrameControls()
							.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
				}
			} else {
				// This fallback path uses the same sub-form and advanced-list-view choice of root
				// control as addColumn.
				ERootControl rootcontrol = null;
				if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview()) {
					rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
				} else {
					rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				}

				section = rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
			}

			ETableControl etable = null;
			IControl control;

			// The section is tested again because the root-control path above left it uncast. Both
			// frame kinds expose their child controls through getM_arrEControls.
			if (section.getControlType().equalsIgnoreCase("headerframe")) {
				control = ((EHeaderFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			} else {
				control = ((EFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			}

			// This is a case-sensitive match on "table". If the element is not a table, etable
			// stays null until the sheet branch below may set it.
			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
			}

			// A sheet index that is non-null, non-empty and not "-1" means the table lives inside
			// a sheet of the tab control at the element index; "-1" and an empty value mean no
			// sheet. If the element is not an ETabControl, this cast throws and the reply is
			// status -1.
			if (tablePropInfo.getM_strSheetIndex() != null && !("".equals(tablePropInfo.getM_strSheetIndex()))
					&& !"-1".equals(tablePropInfo.getM_strSheetIndex())) {
				ETabSheetControl tabSheetControl = (ETabSheetControl) ((ETabControl) control).getM_arrTabSheetControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetIndex()));
				// The sheet element index picks a control within the sheet. That control is either
				// a frame holding the table or the table itself.
				if (tablePropInfo.getM_strSheetElementIndex() != null
						&& !("".equals(tablePropInfo.getM_strSheetElementIndex()))
						&& !"-1".equals(tablePropInfo.getM_strSheetElementIndex())) {

					IControl ctrlParent = tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex()));

					// For a frame inside the sheet, the table is taken from the frame's children
					// at the sheet frame element index, but only when that child's control type is
					// exactly "table".
					if (ctrlParent instanceof EFrameControl) {
						if ((ctrlParent.getM_arrEControls()
								.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()))
										.getControlType().equals("table"))
								&& (tablePropInfo.getM_strSheetFrameElementIndex() != null
										&& !("".equals(tablePropInfo.getM_strSheetFrameElementIndex())))
								&& !"-1".equals(tablePropInfo.getM_strSheetFrameElementIndex())) {
							etable = (ETableControl) ctrlParent.getM_arrEControls()
									.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()));
						}
					} else {
						// Any non-frame element in the sheet is cast straight to a table, so a
						// different control type there throws and gives status -1.
						etable = (ETableControl) ctrlParent;
					}
				}
			}

			if (etable != null) {
				// This is a raw reference to the model's own list, not a copy, so the swaps and
				// moves below change the table directly without any set call.
				ArrayList objLst = etable.getObj_eTableModal().getM_arrColumnInfo();
				// A null replace flag and "Y" both swap two columns, and "N" moves one column. Any
				// other value leaves the order unchanged but still answers status "0".
				if (tablePropInfo.getReplace() != null) {
					if (tablePropInfo.getReplace().equalsIgnoreCase("Y")) {
						// A swap exchanges two positions. For example, [A,B,C,D] with oldIndex 0
						// and newIndex 2 becomes [C,B,A,D].
						Collections.swap(objLst, tablePropInfo.getOldIndex(), tablePropInfo.getNewIndex());
					} else if (tablePropInfo.getReplace().equalsIgnoreCase("N")) {
						// The moved column is read before removal so it can be reinserted. After
						// the removal, every later index shifts down by one.
						Object oldColumn = objLst.get(tablePropInfo.getOldIndex());
						// Moving on top ignores newIndex and puts the column first. For example,
						// [A,B,C,D] with oldIndex 2 becomes [C,A,B,D].
						if (tablePropInfo.isOnTop()) {
							objLst.remove(tablePropInfo.getOldIndex());
							objLst.add(0, oldColumn);
						} else {
							// When newIndex is the last position, newIndex+1 equals the size
							// before removal, which is one past the end after removal, so add at
							// that index would throw. Appending puts the column last instead.
							if (tablePropInfo.getNewIndex() + 1 == objLst.size()) {
								objLst.remove(tablePropInfo.getOldIndex());
								objLst.add(oldColumn);
							} else {
								objLst.remove(tablePropInfo.getOldIndex());
								// The insertion index is computed against the shortened list. For
								// example, [A,B,C,D] with oldIndex 3 and newIndex 0 removes D,
								// giving [A,B,C], then inserts at 1, giving [A,D,B,C]. With
								// oldIndex 0 and newIndex 1, it removes A, giving [B,C,D], then
								// inserts at 2, giving [B,C,A,D].
								objLst.add(tablePropInfo.getNewIndex() + 1, oldColumn);
							}
						}
					}
				} else {
					Collections.swap(objLst, tablePropInfo.getOldIndex(), tablePropInfo.getNewIndex());
				}
			}

			// Status "0" is returned even when no table was found at the given indexes, because a
			// null etable simply skips the reordering.
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			// The cabinet name comes from the designer's session when the designer object exists;
			// otherwise the log entry carries null.
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Removes the column at columnIndex from the model of a table found by control id. For list
	 * views it also removes that column's control from the first layout frame. It first looks for
	 * a control whose column name equals the removed column's name, ignoring case, and otherwise
	 * falls back to the control at the same position. The model list is changed in place, and
	 * count reports its new size.
	 */
	@Override
	public ResponseEntity<JSONObject> deleteColumn(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;

			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}
			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			IControl control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);
			// When the found control is not exactly a "table", etable stays null and the list-view
			// check below throws, which gives status -1.
			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
				// The ColumnInfo is read before it is removed so its column name is still
				// available for matching the layout control below.
				obj_colInfo = ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
						.get(tablePropInfo.getColumnIndex());
				((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
						.remove(tablePropInfo.getColumnIndex());
			}
			// Only list views carry per-column layout controls, so plain tables stop after the
			// model removal.
			if (etable.getM_strControlType().equalsIgnoreCase("listView"))
			{
				boolean isRemoved = false;
				// A list view may not have built its layout frames yet. In that case the name
				// search is skipped and the positional fallback's own size test also fails.
				if (etable.getM_arrColumFrameLayoutList().size() > 0) {
					for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
							.getM_arrEControls().size(); j++) {
						// Each layout control is cast to EControl to read the column name it was
						// created for. The loop breaks on the first match, so only one control is
						// removed even if several share a name.
						if (((EControl) etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
								.get(j)).getM_strControlColName()
								.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
							etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().remove(j);
							isRemoved = true;
							break;
						}
					}
				}

				// When the name match removed nothing, the control at columnIndex is removed instead
				// whenever the layout still has more than columnIndex entries.
				if (!isRemoved && etable.getM_arrColumFrameLayoutList().size() > 0
						&& !((ETableControl) control).getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().isEmpty()
						&& ((ETableControl) control).getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size() > tablePropInfo.getColumnIndex()) {
					((ETableControl) control).getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
							.remove(tablePropInfo.getColumnIndex());
				}
			}

			// columnIndex echoes the removed position. count is the model size after removal, so 4
			// columns before gives count 3.
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());
			eleJSON.put("count", ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo().size());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Updates an existing column of a table found by control id, keeping the list-view layout
	 * control in step. If the requested control kind differs from the stored one, a new control is
	 * built and replaces the old one, which is found by the old column name. If the kind is the
	 * same, the control at columnIndex is renamed in place. The stored ColumnInfo is overwritten
	 * last.
	 */
	@Override
	public ResponseEntity<JSONObject> modifyColumn(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			boolean isColumnMappedFieldChanged = false;
			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			ERootControl rootcontrol = null;
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			IControl control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);

			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
				obj_colInfo = ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
						.get(tablePropInfo.getColumnIndex());
			}

			// obj_colInfo is still the stored column here, because creatingColumnObject runs at
			// the end. The comparison therefore sees the old kind. For example, stored "textbox"
			// against requested "TextBox" counts as unchanged, while "dropdown" counts as changed.
			if (!tablePropInfo.getM_strColumnMappedField()
					.equalsIgnoreCase(obj_colInfo.getM_strColumnMappedField())) {
				isColumnMappedFieldChanged = true;
			}

			// A table that was not found leaves etable null, and this dereference throws, giving
			// status -1.
			if (etable.getM_strControlType().equalsIgnoreCase("listView"))
			{
				// The layout is built on demand as in addColumn, so that the get(0) calls below
				// have a frame to read.
				if (etable.getM_arrColumFrameLayoutList().size() == 0) {
					// Create the frame layout if it doesn't exist
					String layoutJson = tablePropInfo.getLayoutJson();

					JSONParser objParser = new JSONParser();
					JSONObject eleJSONTable = (JSONObject) objParser.parse(layoutJson);
					ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
					HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<String, Boolean>();
					objUtil.populateLayoutFrames(eleJSONTable, etable, m_designerObj.getM_objFormDef(), false,gridmandatoryMapparent);
				}

				if (isColumnMappedFieldChanged) {
					// The replacement control is built from the new kind, column name and mapped
					// field. For a kind that getFrameLayoutField does not know, it comes back null
					// and the old control stays in place.
					IControl subcontrol = getFrameLayoutField(etable, tablePropInfo.getM_strColumnMappedField(),
							tablePropInfo.getM_strColumnName(), tablePropInfo.getM_strMappedField());

					if (subcontrol != null) {
						// Max length and precision come from the stored column.
						// creatingColumnObject never sets these two, so they carry over unchanged
						// from before the edit.
						subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
						subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
						subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					}

					// Replace the old column control with the newly created one
					if (subcontrol != null
							&& etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().size() > 0) {
						// The old control is found by the column name stored before this edit,
						// since the ColumnInfo has not yet been overwritten with the new name.
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								// set keeps the replacement at the old control's position, so the
								// layout order still follows the column order.
								etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().set(j,
										subcontrol);
								break;
							}
						}
					}
				}

				else if (etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
						.size() > tablePropInfo.getColumnIndex()) {
					// When the kind is unchanged, the control is picked by position, not by name:
					// the control at columnIndex in the first layout frame is taken as this
					// column's control. This step is skipped when the frame holds no more than
					// columnIndex controls.
					EControl subcontrol = (EControl) etable.getM_arrColumFrameLayoutList().get(0)
							.getM_arrEControls().get(tablePropInfo.getColumnIndex());
					// A null entry at that position ends the request with status "-3" and HTTP 500
					// before the column itself is updated.
					if (subcontrol == null) {
						eleJSON.put("err_Msg", "Control Not Found");
						eleJSON.put("status", "-3");
						return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
					}
					// The column name is set before the id, and the else branch below uses the new
					// name as the id suffix.
					subcontrol.setM_strControlColName(tablePropInfo.getM_strColumnName());
					if (tablePropInfo.getM_strMappedField() != null
							&& !"".equals(tablePropInfo.getM_strMappedField())) {
						// The control id is the table id joined to the mapped field, or to the
						// column name when the mapped field is empty. For example, table "tbl1"
						// with mapped field "amount" gives "tbl1_amount", and with no mapped field
						// and column "Amount" gives "tbl1_Amount".
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strMappedField());
					} else {
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strColumnName());
					}

					subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
					subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
				}
			}

			// This runs last so the checks above can compare against the old values. It writes
			// into the same ColumnInfo object that the model list holds, so no set call is needed.
			creatingColumnObject(tablePropInfo, obj_colInfo);
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Adds a column to a table found by control id, for a table placed inside a tab sheet. Unlike
	 * addColumn, it does not build a missing layout frame. A list-view table must therefore
	 * already have at least one layout frame, or createControl's get(0) throws and the reply is
	 * status -1. The reply also echoes the sheet indexes.
	 */
	@Override
	public ResponseEntity<JSONObject> addColumnInSheet(TablePropDto tablePropInfo, HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;

			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			ETableControl etable = null;
			ArrayList<ColumnInfo> m_arrColInfoList = new ArrayList<ColumnInfo>();

			// The result of getElement is cast straight to ETableControl, so a non-table match
			// throws before the null test below is reached.
			etable = (ETableControl) IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);
			m_arrColInfoList.addAll(etable.getObj_eTableModal().getM_arrColumnInfo());
			ColumnInfo obj_colInfo = new ColumnInfo();
			// The column is filled now but appended only after the layout control is created.
			// createControl reads only the ColumnInfo, not the list, so this order does not change
			// the result.
			creatingColumnObject(tablePropInfo, obj_colInfo);

			if (etable != null) {
				if (etable.getM_strControlType().equalsIgnoreCase("listView")) {
					JSONObject listviewele = createControl(obj_colInfo, etable,
							tablePropInfo.getM_strColumnMappedField(), tablePropInfo.getM_strColumnName(),
							tablePropInfo.getM_strMappedField());
					eleJSON.put("elementJson", listviewele);
				}
			}
			m_arrColInfoList.add(obj_colInfo);
			etable.getObj_eTableModal().setM_arrColumnInfo(m_arrColInfoList);
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());

			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetElementIndex());
			// columnIndex and count are derived from the new list the same way as in addColumn.
			// For example, 2 existing columns give columnIndex 2 and count 3.
			eleJSON.put("columnIndex", m_arrColInfoList.size() - 1);
			eleJSON.put("count", m_arrColInfoList.size());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Adds a column to a table found by control id, for a table placed inside a frame that sits
	 * inside a tab sheet. Apart from the reply keys, the steps match addColumnInSheet: copy the
	 * columns, append the new one, add a list-view layout control when needed, and set the new
	 * list on the model.
	 */
	@Override
	public ResponseEntity<JSONObject> addColumnInSheetFrame(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;

			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			IControl section = rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
			ETableControl etable = null;
			ArrayList<ColumnInfo> m_arrColInfoList = new ArrayList<ColumnInfo>();

			// Like addColumnInSheet, this path does not build a missing layout frame before
			// createControl uses the first one.
			etable = (ETableControl) IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);

			m_arrColInfoList.addAll(etable.getObj_eTableModal().getM_arrColumnInfo());
			ColumnInfo obj_colInfo = new ColumnInfo();
			creatingColumnObject(tablePropInfo, obj_colInfo);
			m_arrColInfoList.add(obj_colInfo);

			// Add the column control to the list view frame layout
			if (etable != null) {
				if (etable.getM_strControlType().equalsIgnoreCase("listView"))
				{
					JSONObject listviewele = createControl(obj_colInfo, etable,
							tablePropInfo.getM_strColumnMappedField(), tablePropInfo.getM_strColumnName(),
							tablePropInfo.getM_strMappedField());
					eleJSON.put("elementJson", listviewele);
				}
			}

			etable.getObj_eTableModal().setM_arrColumnInfo(m_arrColInfoList);
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			eleJSON.put("columnIndex", m_arrColInfoList.size() - 1);
			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			// The reply follows the sheet, then frame, then element nesting: sheetFrameIndex
			// carries the request's sheet element index, and sheetElementIndex carries its sheet
			// frame element index. deleteColumnInSheetFrame and modifyColumnInSheetFrame use the
			// same mapping.
			eleJSON.put("sheetFrameIndex", tablePropInfo.getM_strSheetElementIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetFrameElementIndex());
			eleJSON.put("count", m_arrColInfoList.size());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Deletes a column from a table that sits directly in a tab sheet. The table is reached purely
	 * by indexes: root frame, then element (a tab control), then sheet, then sheet element. The
	 * column is removed from the model in place. For list views its layout control is then
	 * removed, by name first and otherwise by position.
	 */
	@Override
	public ResponseEntity<JSONObject> deleteColumnInSheet(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			// The frame index must parse and be in range. A bad index throws NumberFormatException
			// or IndexOutOfBoundsException, and the reply is status -1.
			IControl section = rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
			IControl control;
			if (section.getControlType().equalsIgnoreCase("headerframe")) {
				control = ((EHeaderFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			} else {
				control = ((EFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			}
			// The element at the element index must be an ETabControl. Any other control fails
			// this cast.
			ETabSheetControl tabSheetControl = (ETabSheetControl) ((ETabControl) control).getM_arrTabSheetControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetIndex()));
			// The model is only changed when the sheet element is exactly a "table". Otherwise
			// etable stays null and the layout step below throws.
			if (tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex())).getControlType().equals("table")) {
				etable = (ETableControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex()));
				obj_colInfo = ((ETableControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex()))).getObj_eTableModal()
								.getM_arrColumnInfo().get(tablePropInfo.getColumnIndex());
				((ETableControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex()))).getObj_eTableModal()
								.getM_arrColumnInfo().remove(tablePropInfo.getColumnIndex());
			}
			// The positional fallback below sits outside the list-view check, so it also runs for
			// any other table that has a layout frame and no name match.
			boolean isRemoved = false;
			// Remove the matching column control from the list view layout
			if (etable.getM_strControlType().equalsIgnoreCase("listView")) {
				// Unlike deleteColumn, this loop does not first check that a layout frame exists.
				// A list view with no frames throws here after its column has already been removed
				// from the model.
				for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
						.size(); j++) {
					if (((EControl) etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
							.get(j)).getM_strControlColName().equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
						etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().remove(j);
						isRemoved = true;
						break;
					}
				}
			}

			// When the name match removed nothing, the control at columnIndex is removed instead
			// when the layout is long enough, as in deleteColumn.
			if (!isRemoved && etable.getM_arrColumFrameLayoutList().size() > 0
					&& etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
							.size() > tablePropInfo.getColumnIndex()) {
				etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
						.remove(tablePropInfo.getColumnIndex());
			}

			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());

			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetElementIndex());
			// The index walk is repeated to read the table's column count after the removal.
			eleJSON.put("count", ((ETableControl) ((ETabSheetControl) ((ETabControl) control).getM_arrTabSheetControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetIndex())))
							.getM_arrEControls().get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex())))
									.getObj_eTableModal().getM_arrColumnInfo().size());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Deletes a column from a table that sits inside a frame within a tab sheet. The path is root
	 * frame, then tab control, then sheet, then inner frame, then table at the sheet frame element
	 * index. For list views, only a layout control whose column name matches is removed; there is
	 * no positional fallback here.
	 */
	@Override
	public ResponseEntity<JSONObject> deleteColumnInSheetFrame(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			ColumnInfo obj_colInfo = new ColumnInfo();
			IControl section = rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
			ETableControl etable = null;
			IControl control;
			if (section.getControlType().equalsIgnoreCase("headerframe")) {
				control = ((EHeaderFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			} else {
				control = ((EFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			}
			ETabSheetControl tabSheetControl = (ETabSheetControl) ((ETabControl) control).getM_arrTabSheetControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetIndex()));
			// The sheet element must be an EFrameControl. A table placed directly in the sheet
			// fails this cast, and deleteColumnInSheet handles that layout instead.
			EFrameControl innerSection = (EFrameControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetElementIndex()));

			// The model is changed only when the child is exactly a "table". Otherwise etable
			// stays null and the next check throws.
			if (innerSection.getM_arrEControls()
					.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex())).getControlType()
							.equals("table")) {
				etable = (ETableControl) innerSection.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()));
				obj_colInfo = ((ETableControl) innerSection.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()))).getObj_eTableModal()
								.getM_arrColumnInfo().get(tablePropInfo.getColumnIndex());
				((ETableControl) innerSection.getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()))).getObj_eTableModal()
								.getM_arrColumnInfo().remove(tablePropInfo.getColumnIndex());
			}
			// Remove the matching column control from the list view layout
			if (etable.getM_strControlType().equalsIgnoreCase("listView")) {

				// If no control matches the name, the layout is left as it was while the column is
				// already gone from the model.
				for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
						.size(); j++) {
					if (((EControl) etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
							.get(j)).getM_strControlColName().equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
						etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().remove(j);
						break;
					}
				}
			}

			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());

			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			eleJSON.put("sheetFrameIndex", tablePropInfo.getM_strSheetElementIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetFrameElementIndex());
			// count is read back through the inner frame after the removal, in the same way the
			// table was found.
			eleJSON.put("count",
					((ETableControl) innerSection.getM_arrEControls()
							.get(Integer.parseInt(tablePropInfo.getM_strSheetFrameElementIndex()))).getObj_eTableModal()
									.getM_arrColumnInfo().size());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Updates a column of a table found by control id, for a table placed in a tab sheet. It
	 * follows modifyColumn with two differences: it never builds missing layout frames, and when
	 * the kind is unchanged it finds the layout control by the old column name rather than by
	 * position.
	 */
	@Override
	public ResponseEntity<JSONObject> modifyColumnInSheet(TablePropDto tablePropInfo, HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			boolean isColumnMappedFieldChanged = false;
			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			IControl control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);

			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
				obj_colInfo = ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
						.get(tablePropInfo.getColumnIndex());
			}

			// This is compared before creatingColumnObject overwrites the stored column, so it
			// reflects the old kind. A null requested kind throws here.
			if (!tablePropInfo.getM_strColumnMappedField()
					.equalsIgnoreCase(obj_colInfo.getM_strColumnMappedField())) {
				isColumnMappedFieldChanged = true;
			}

			if (etable.getM_strControlType().equalsIgnoreCase("listView"))
			{
				// A changed kind swaps in a freshly built control, as modifyColumn does.
				if (isColumnMappedFieldChanged) {
					IControl subcontrol = getFrameLayoutField(etable, tablePropInfo.getM_strColumnMappedField(),
							tablePropInfo.getM_strColumnName(), tablePropInfo.getM_strMappedField());

					if (subcontrol != null) {
						subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
						subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
						subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					}

					// Replace the old column control with the newly created one
					if (subcontrol != null
							&& etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().size() > 0) {
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().set(j,
										subcontrol);
								break;
							}
						}
					}
				} else {
					// When the kind is unchanged, the control whose column name matches the old
					// name is edited in place. If none matches, subcontrol stays null, the
					// setM_strControlId call below throws, and the reply is status -1.
					EControl subcontrol = null;
					if (etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().size() > 0) {
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								subcontrol = (EControl) etable.getM_arrColumFrameLayoutList().get(0)
										.getM_arrEControls().get(j);
								// Only the first matching control is renamed, and the loop then
								// stops.
								subcontrol.setM_strControlColName(tablePropInfo.getM_strColumnName());
								break;
							}
						}
					}
					if (tablePropInfo.getM_strMappedField() != null
							&& !"".equals(tablePropInfo.getM_strMappedField())) // bind the control id to the mapped field
					{
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strMappedField());
					} else {
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strColumnName());
					}
					// The label follows the new column name. Max length and precision are copied
					// from the stored column, which this request does not change.
					subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
					subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
				}
			}

			// Overwrites the stored ColumnInfo in place, last, after the layout work has used its
			// old values.
			creatingColumnObject(tablePropInfo, obj_colInfo);
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());

			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Updates a column of a table found by control id, for a table placed in a frame inside a tab
	 * sheet. The logic matches modifyColumnInSheet; only the reply keys differ, following the
	 * sheet, frame and element mapping used by the other sheet-frame operations.
	 */
	@Override
	public ResponseEntity<JSONObject> modifyColumnInSheetFrame(TablePropDto tablePropInfo, HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			ERootControl rootcontrol = null;
			if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
			{
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			boolean isColumnMappedFieldChanged = false;
			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			IControl control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
					tablePropInfo.getType(), request, m_designerObj);
			// A non-table result leaves etable null. The list-view check below then throws and the
			// reply is status -1.
			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
				obj_colInfo = ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
						.get(tablePropInfo.getColumnIndex());
			}
			if (!tablePropInfo.getM_strColumnMappedField()
					.equalsIgnoreCase(obj_colInfo.getM_strColumnMappedField())) {
				isColumnMappedFieldChanged = true;
			}

			if (etable.getM_strControlType().equalsIgnoreCase("listView"))
			{
				// The replacement control is located by the column name stored before this edit.
				if (isColumnMappedFieldChanged) {
					IControl subcontrol = getFrameLayoutField(etable, tablePropInfo.getM_strColumnMappedField(),
							tablePropInfo.getM_strColumnName(), tablePropInfo.getM_strMappedField());

					if (subcontrol != null) {
						subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
						subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
						subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					}

					// Replace the old column control with the newly created one
					if (subcontrol != null
							&& etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().size() > 0) {
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().set(j,
										subcontrol);
								break;
							}
						}
					}
				} else {
					// The search is by name, so a control at any position is found. An empty
					// frame, or no match, leaves subcontrol null for the calls below.
					EControl subcontrol = null;
					if (etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls().size() > 0) {
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								subcontrol = (EControl) etable.getM_arrColumFrameLayoutList().get(0)
										.getM_arrEControls().get(j);
								subcontrol.setM_strControlColName(tablePropInfo.getM_strColumnName());
								break;
							}
						}
					}
					// When a mapped field is given it becomes the id suffix; otherwise the new
					// column name does, as in the examples at modifyColumn.
					if (tablePropInfo.getM_strMappedField() != null
							&& !"".equals(tablePropInfo.getM_strMappedField())) // bind the control id to the mapped field
					{
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strMappedField());
					} else {
						subcontrol.setM_strControlId(
								etable.getM_strControlId() + "_" + tablePropInfo.getM_strColumnName());
					}
					subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
					subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
					subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
				}

			}

			// Copies the request onto the stored column only after the layout control has been
			// synced from the old values.
			creatingColumnObject(tablePropInfo, obj_colInfo);
			eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());

			eleJSON.put("sheetIndex", tablePropInfo.getM_strSheetIndex());
			eleJSON.put("sheetFrameIndex", tablePropInfo.getM_strSheetElementIndex());
			eleJSON.put("sheetElementIndex", tablePropInfo.getM_strSheetFrameElementIndex());
			eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj == null ? null : m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Copies the editable column properties from the DTO onto the given ColumnInfo, overwriting
	 * them. It does not touch max length or precision, so an edited column keeps those values.
	 * Exceptions are logged and swallowed. Setters after a failing one do not run, while the
	 * setters before it keep their effect.
	 */
	public void creatingColumnObject(final TablePropDto tablePropInfo, final ColumnInfo obj_colInfo) {
		try {
			obj_colInfo.setM_strColumnName(tablePropInfo.getM_strColumnName());
			obj_colInfo.setM_strVisibility(tablePropInfo.getM_strVisibility());
			obj_colInfo.setM_bShowTotal(tablePropInfo.isM_bShowTotal());
			obj_colInfo.setM_bEnableSorting(tablePropInfo.isM_bEnableSorting());
			obj_colInfo.setM_bEnableSearching(tablePropInfo.isM_bEnableSearching());
			obj_colInfo.setHeaderFontColor(tablePropInfo.getHeaderFontColor());
			obj_colInfo.setCellFontColor(tablePropInfo.getValueFontColor());
			obj_colInfo.setM_strMappedField(tablePropInfo.getM_strMappedField());
			obj_colInfo.setM_strWidth(tablePropInfo.getM_strWidth());
			obj_colInfo.setM_strColumnMappedField(tablePropInfo.getM_strColumnMappedField());
			obj_colInfo.setM_strColumnTooltip(tablePropInfo.getM_strColumnTooltip());
			obj_colInfo.setM_strAllowAlphabets(tablePropInfo.getM_strAllowAlphabets());
			obj_colInfo.setAllowDuplicate(tablePropInfo.isM_strDuplicateRow());
			// The string is compared to "true" ignoring case, so "TRUE" gives true and "yes" or
			// "false" gives false. A null value throws here, which skips the number, space,
			// special-character and header-font settings below.
			obj_colInfo.setM_bAllowNull(tablePropInfo.getM_strAllowNull().equalsIgnoreCase("true") ? true : false);
			obj_colInfo.setM_strAllowNumbers(tablePropInfo.getM_strAllowNumbers());
			obj_colInfo.setM_strAllowSpaces(tablePropInfo.getM_strAllowSpaces());
			obj_colInfo.setM_strAllowSpecialChars(tablePropInfo.getM_strAllowSpecialChars());
			// The header font color is written a second time with the same value. The header font
			// size is taken from the DTO's column header font weight.
			obj_colInfo.setHeaderFontColor(tablePropInfo.getHeaderFontColor());
			obj_colInfo.setHeaderFontSize(tablePropInfo.getM_strColumnHeaderFontWeight());
		} catch (final Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in creatingColumnObject IFormDesigner: creatingColumnObject()..." + ex.getMessage(), ex);
		}
	}

	/**
	 * Builds the layout control for a column, appends it to the first layout frame of the
	 * list-view table, and describes it in JSON for the client. The caller must make sure the
	 * table has at least one layout frame, because get(0) on an empty list throws.
	 */
	public JSONObject createControl(final ColumnInfo obj_colInfo, final IControl parcontrol,
			final String m_strColumnMappedField, final String m_strColumnName, String m_strMappedField) {
		JSONObject controlJson = new JSONObject();

		// The control kind comes from the column-mapped-field string, such as "textbox" or
		// "dropdown"; see getFrameLayoutField for the mapping.
		IControl control = getFrameLayoutField(parcontrol, m_strColumnMappedField, m_strColumnName, m_strMappedField);
		if (control != null) {
			// The style takes max length and precision from the ColumnInfo passed in. For a new
			// column, these are whatever ColumnInfo holds by default, because creatingColumnObject
			// does not set them.
			control.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
			control.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
			control.setM_strControlLabel(m_strColumnName);
		}
		((ETableControl) parcontrol).getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
				.add(control);
		// The element JSON carries an empty attr object, and the kind string as both controlName
		// and elem_type.
		controlJson.put("attr", new JSONObject());
		controlJson.put("controlName", m_strColumnMappedField);
		controlJson.put("elem_type", m_strColumnMappedField);
		if (control != null) {
			// The id is included only when a control was built. It has the
			// table-id-underscore-field form that getFrameLayoutField sets.
			controlJson.put("id", control.getControlId());
		}
		JSONObject styleJson = new JSONObject();
		// The column is reported as visible with its column name. Visible is sent as the string
		// "true", not a boolean.
		styleJson.put("Visible", "true");
		styleJson.put("ColumnName", m_strColumnName);
		controlJson.put("style", styleJson);
		// This is the position of the just-appended control. For example, a frame that held 2
		// controls gives elementIndex 2.
		controlJson.put("elementIndex", ((ETableControl) parcontrol).getM_arrColumFrameLayoutList().get(0)
				.getM_arrEControls().size() - 1);
		return controlJson;
	}

	/**
	 * Builds a fresh, unattached control for one list-view column from a kind string matched
	 * without regard to case. The control id is the parent table's id, an underscore, and the
	 * mapped field (or the column name when there is none). The label and column name are both set
	 * to the column name. An unknown kind returns null, and parcontrol must be an ETableControl
	 * for the id to be read.
	 */
	private IControl getFrameLayoutField(final IControl parcontrol, final String m_strColumnMappedField,
			final String m_strColumnName, String m_strMappedField) {
		IControl control = null;
		// An empty or null mapped field falls back to the column name. For example, table "grid1"
		// with column "Qty" and no mapped field gives id "grid1_Qty".
		if (m_strMappedField == null || "".equals(m_strMappedField)) {
			m_strMappedField = m_strColumnName;
		}
		if ("label".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new ELabelControl();
			((ELabelControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("textbox".equalsIgnoreCase(m_strColumnMappedField)
				|| "picklist".equalsIgnoreCase(m_strColumnMappedField)) {
			// "textbox" and "picklist" both produce a text control.
			control = new ETextControl();
			((ETextControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("textarea".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new ETextAreaControl();
			((ETextAreaControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("checkbox".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new ECheckBoxControl();
			((ECheckBoxControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("datepick".equalsIgnoreCase(m_strColumnMappedField)) {
			// "datepick" and "datetime" both produce a date-time control and differ only in the
			// picker type string set on its style: "1" here and "2" in the datetime branch.
			control = new EDateTimeControl();
			((EDateTimeControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			((EDateTimeControl) control).getM_objControlStyle().setM_strPickerType("1");
			control.setM_strControlLabel(m_strColumnName);
		} else if ("dropdown".equalsIgnoreCase(m_strColumnMappedField)) {
			// "dropdown", "combo" and "listbox" each produce an EComboControl, and the three
			// branches are otherwise identical.
			control = new EComboControl();
			((EComboControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		}
		else if ("combo".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new EComboControl();
			((EComboControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("listbox".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new EComboControl();
			((EComboControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("datetime".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new EDateTimeControl();
			((EDateTimeControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			((EDateTimeControl) control).getM_objControlStyle().setM_strPickerType("2");
			control.setM_strControlLabel(m_strColumnName);
		} else if ("radio".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new ERadioControl();
			((ERadioControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("toggle".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new EToggleControl();
			((EToggleControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		} else if ("button".equalsIgnoreCase(m_strColumnMappedField)) {
			control = new EButtonControl();
			((EButtonControl) control)
					.setM_strControlId(((ETableControl) parcontrol).getM_strControlId() + "_" + m_strMappedField);
			control.setM_strControlLabel(m_strColumnName);
		}
		// The column name is recorded on the control so that the delete and modify operations can
		// later find it by matching column names.
		if (control != null) {
			((EControl) control).setM_strControlColName(m_strColumnName);
		}
		return control;
	}

	/**
	 * Resolves a navigation menu from the step index, then optionally the sub-step index, then the
	 * sub-child index. A null or "-1" value at a level stops the descent there. Exceptions are
	 * logged and swallowed. Because an assignment never completes when its right side throws, the
	 * result is the deepest menu resolved before the failure, or null when the step level itself
	 * fails.
	 */
	public Menu getMenuObject(TablePropDto tablePropInfo, IFormDesigner m_designerObj) {
		Menu menuObj = null;
		try {
			// A null or non-numeric step index throws here, so the result is null.
			menuObj = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList()
					.get(Integer.parseInt(tablePropInfo.getM_strStepIndex()));

			if (tablePropInfo.getM_strSubStepIndex() != null
					&& !tablePropInfo.getM_strSubStepIndex().equalsIgnoreCase("-1")) {
				menuObj = menuObj.getM_objSubMenuList()
						.get(Integer.parseInt(tablePropInfo.getM_strSubStepIndex()));

				// The sub-child level is read only when the sub-step lookup gave a non-null menu.
				if (menuObj != null && tablePropInfo.getM_strSubChildMenuIndex() != null
						&& !tablePropInfo.getM_strSubChildMenuIndex().equalsIgnoreCase("-1")) {
					menuObj = menuObj.getM_objSubMenuList()
							.get(Integer.parseInt(tablePropInfo.getM_strSubChildMenuIndex()));
				}
			}

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in getMenuObject IFormDesigner: getMenuObject()..." + ex.getMessage(), ex);
		}
		// Callers treat null as "not a step table". reArrangeColumn falls back to the root frames,
		// and the step operations skip or stop their work.
		return menuObj;
	}

	/**
	 * Adds a column for a table on a navigation step. The designer object and the menu act only as
	 * gates: the table itself is found by control id under the root or sub root control, as in
	 * addColumn. If there is no designer object or no menu, the reply is HTTP 200 with an empty
	 * JSON body and no status key.
	 */
	@Override
	public ResponseEntity<JSONObject> addColumnInStep(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
			Menu menuObj;

			// The designer object is fetched inside the try block and tested for null here, so a
			// missing session gives the empty reply instead of an exception.
			if (m_designerObj != null) {
				menuObj = getMenuObject(tablePropInfo, m_designerObj);
				if (menuObj != null) {

					ETableControl etable = null;
					IControl control = null;
					ArrayList<ColumnInfo> m_arrColInfoList = new ArrayList<ColumnInfo>();
					ERootControl rootcontrol = null;

					if (tablePropInfo.isSubForm() || tablePropInfo.isAdvanceListview())
					{
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
					} else {
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
					}

					control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
							tablePropInfo.getType(), request, m_designerObj);
					// If the control is not exactly a "table", etable stays null and the list
					// holds only the new column. The cast when setting the column list then
					// throws, and the reply is status -1.
					if (control.getControlType().equals("table")) {
						etable = (ETableControl) control;
						m_arrColInfoList.addAll(((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo());
					}
					ColumnInfo obj_colInfo = new ColumnInfo();
					creatingColumnObject(tablePropInfo, obj_colInfo);
					m_arrColInfoList.add(obj_colInfo);

					if (etable != null) {
						if (etable != null && etable.getM_strControlType() != null
								&& etable.getM_strControlType().equalsIgnoreCase("listView"))
						{
							// The layout is built on demand when missing, as in addColumn, so that
							// createControl has a first frame to use.
							if (etable.getM_arrColumFrameLayoutList().isEmpty()) {
								// Create the frame layout if it doesn't exist
								String layoutJson = tablePropInfo.getLayoutJson();

								JSONParser objParser = new JSONParser();
								JSONObject eleJSONTable = (JSONObject) objParser.parse(layoutJson);
								ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
								HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<String, Boolean>();
								objUtil.populateLayoutFrames(eleJSONTable, etable, m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
							}

							JSONObject listviewele = createControl(obj_colInfo, etable,
									tablePropInfo.getM_strColumnMappedField(), tablePropInfo.getM_strColumnName(),
									tablePropInfo.getM_strMappedField());
							eleJSON.put("elementJson", listviewele);
						}
					}
					((ETableControl) control).getObj_eTableModal().setM_arrColumnInfo(m_arrColInfoList);
					// The reply fields and the size-based columnIndex and count match those of
					// addColumn.
					eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
					eleJSON.put("columnIndex", m_arrColInfoList.size() - 1);
					eleJSON.put("count", m_arrColInfoList.size());
					eleJSON.put("status", "0");
				}
			}
			// A successful body here carries status "0", while the gate-failure path returns the
			// same HTTP 200 with an empty body.
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Deletes a column from a table found through a navigation menu's frames by frame and element
	 * index. For list views it removes the layout control by name first and otherwise by position.
	 * With no designer object or no menu, the reply is HTTP 200 with an empty body.
	 */
	@Override
	public ResponseEntity<JSONObject> deleteColumnInStep(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
			Menu menuObj;
			if (m_designerObj != null) {
				menuObj = getMenuObject(tablePropInfo, m_designerObj);
				if (menuObj != null) {
					// The frame comes from the resolved menu, not from the root control, so the
					// frame index is relative to that step.
					IControl section = menuObj.getM_arrFrameControls()
							.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
					ETableControl etable = null;
					IControl control = null;
					ColumnInfo obj_colInfo = new ColumnInfo();
					if (section.getControlType().equalsIgnoreCase("headerframe")) {
						control = ((EHeaderFrameControl) section).getM_arrEControls()
								.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
					} else {
						control = ((EFrameControl) section).getM_arrEControls()
								.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
					}

					// A non-table element leaves etable null, and the list-view check below then
					// throws.
					if (control.getControlType().equals("table")) {
						etable = (ETableControl) control;
						obj_colInfo = ((ETableControl) control).getObj_eTableModal()
								.getM_arrColumnInfo().get(tablePropInfo.getColumnIndex());
						((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()
								.remove(tablePropInfo.getColumnIndex());
					}
					// Remove the matching column control from the list view layout
					if (etable.getM_strControlType().equalsIgnoreCase("listView")) {

						// The name search reads the first layout frame without checking that one
						// exists, so a list view without frames throws here after its column has
						// already been removed from the model.
						boolean isRemoved = false;
						for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
								.size(); j++) {
							if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().get(j)).getM_strControlColName()
									.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
								etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
										.remove(j);
								isRemoved = true;
								break;
							}
						}

						// When the name match removed nothing, the control at columnIndex is removed
						// instead when the layout is long enough, as in deleteColumn.
						if (!isRemoved && !((ETableControl) control).getM_arrColumFrameLayoutList().get(0)
								.getM_arrEControls().isEmpty()
								&& ((ETableControl) control).getM_arrColumFrameLayoutList().get(0)
										.getM_arrEControls().size() > tablePropInfo.getColumnIndex())
							((ETableControl) control).getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().remove(tablePropInfo.getColumnIndex());
					}
					eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());
					eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());

					// count is the model size after the removal, as in deleteColumn.
					eleJSON.put("count", ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo().size());
					eleJSON.put("status", "0");
				}
			}
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");

			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Updates a column for a table on a navigation step. It runs only when a designer object and a
	 * menu both resolve; otherwise the reply is HTTP 200 with an empty body. The table is looked
	 * up with IFormUtility.getElement by control id and type, and the rest follows
	 * modifyColumnInSheet. It also builds missing layout frames before editing, as modifyColumn
	 * does.
	 */
	@Override
	public ResponseEntity<JSONObject> modifyColumnInStep(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			Menu menuObj;
			boolean isColumnMappedFieldChanged = false;
			ColumnInfo obj_colInfo = new ColumnInfo();
			ETableControl etable = null;
			ERootControl rootcontrol = null;
			// Without a designer object, nothing is changed and the empty body is returned.
			if (m_designerObj != null) {
				menuObj = getMenuObject(tablePropInfo, m_designerObj);
				if (menuObj != null) {
					IControl control = null;
					control = IFormUtility.getElement(rootcontrol, tablePropInfo.getControlid(),
							tablePropInfo.getType(), request, m_designerObj);
					if (control.getControlType().equals("table")) {
						etable = (ETableControl) control;
						obj_colInfo = ((ETableControl) control).getObj_eTableModal()
								.getM_arrColumnInfo().get(tablePropInfo.getColumnIndex());
					}

					if (!tablePropInfo.getM_strColumnMappedField()
							.equalsIgnoreCase(obj_colInfo.getM_strColumnMappedField())) {
						isColumnMappedFieldChanged = true;
					}

					// A control that was not a table leaves etable null, and this call then
					// throws, giving status -1.
					if (etable.getM_strControlType().equalsIgnoreCase("listView"))
					{
						// The layout is built from the request's layout JSON when the list view
						// has no frames yet.
						if (etable.getM_arrColumFrameLayoutList().size() == 0) {
							// Create the frame layout if it doesn't exist
							String layoutJson = tablePropInfo.getLayoutJson();

							JSONParser objParser = new JSONParser();
							JSONObject eleJSONTable = (JSONObject) objParser.parse(layoutJson);
							ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
							HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<String, Boolean>();
							objUtil.populateLayoutFrames(eleJSONTable, etable, m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
						}

						// A changed kind swaps in a new control at the position of the one named
						// after the old column.
						if (isColumnMappedFieldChanged) {
							IControl subcontrol = getFrameLayoutField(etable,
									tablePropInfo.getM_strColumnMappedField(), tablePropInfo.getM_strColumnName(),
									tablePropInfo.getM_strMappedField());

							if (subcontrol != null) {
								subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
								subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
								subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
							}

							// Replace the old column control with the newly created one
							if (subcontrol != null && etable.getM_arrColumFrameLayoutList().get(0)
									.getM_arrEControls().size() > 0) {
								for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
										.getM_arrEControls().size(); j++) {
									if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
											.getM_arrEControls().get(j)).getM_strControlColName()
											.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
										etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
												.set(j, subcontrol);
										break;
									}
								}
							}
						} else {
							// An unchanged kind edits the control found by the old column name. If
							// no control matches, the id call below throws and the reply is status
							// -1.
							EControl subcontrol = null;
							if (etable.getM_arrColumFrameLayoutList().get(0).getM_arrEControls()
									.size() > 0) {
								for (int j = 0; j < etable.getM_arrColumFrameLayoutList().get(0)
										.getM_arrEControls().size(); j++) {
									if (((EControl) etable.getM_arrColumFrameLayoutList().get(0)
											.getM_arrEControls().get(j)).getM_strControlColName()
											.equalsIgnoreCase(obj_colInfo.getM_strColumnName())) {
										subcontrol = (EControl) etable.getM_arrColumFrameLayoutList()
												.get(0).getM_arrEControls().get(j);
										subcontrol.setM_strControlColName(tablePropInfo.getM_strColumnName());
										break;
									}
								}
							}
							// The id rule is the same as in modifyColumn: table id plus the mapped
							// field, or plus the new column name when no mapped field is given.
							if (tablePropInfo.getM_strMappedField() != null
									&& !"".equals(tablePropInfo.getM_strMappedField())) // bind the control id to the
																						// mapped field
							{
								subcontrol.setM_strControlId(
										etable.getM_strControlId() + "_" + tablePropInfo.getM_strMappedField());
							} else {
								subcontrol.setM_strControlId(
										etable.getM_strControlId() + "_" + tablePropInfo.getM_strColumnName());
							}
							subcontrol.setM_strControlLabel(tablePropInfo.getM_strColumnName());
							subcontrol.getM_objControlStyle().setM_strMaxLength(obj_colInfo.getMaxLength());
							subcontrol.getM_objControlStyle().setM_strPrecision(obj_colInfo.getPrecision());
						}
					}

					// Overwrites the stored column last, after its old name and kind have been
					// used above.
					creatingColumnObject(tablePropInfo, obj_colInfo);
					eleJSON.put("frameIndex", tablePropInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", tablePropInfo.getM_strElementIndex());

					eleJSON.put("columnIndex", tablePropInfo.getColumnIndex());
					eleJSON.put("status", "0");
				}
			}
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Reorders columns for a table found through a navigation menu's frame and element indexes,
	 * using the same swap and move rules as reArrangeColumn. When the designer object or the menu
	 * is missing, the method returns null rather than a ResponseEntity, so callers must handle a
	 * null reply.
	 */
	@Override
	public ResponseEntity<JSONObject> reArrangeColumnInStep(TablePropDto tablePropInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		boolean isColumnMappedFieldChanged = false;
		IFormDesigner m_designerObj = getDesignerSessionObj(request, tablePropInfo);
		try {
			Menu menuObj;
			if (m_designerObj == null) {
				return null;
			}
			menuObj = getMenuObject(tablePropInfo, m_designerObj);
			if (menuObj == null) {
				return null;
			}
			// The frame and element indexes are relative to the resolved menu, and a header frame
			// is told apart from a plain frame by its type string.
			IControl section = menuObj.getM_arrFrameControls()
					.get(Integer.parseInt(tablePropInfo.getM_strFrameIndex()));
			ETableControl etable = null;
			IControl control = null;
			ColumnInfo obj_colInfo = new ColumnInfo();
			if (section.getControlType().equalsIgnoreCase("headerframe")) {
				control = ((EHeaderFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			} else {
				control = ((EFrameControl) section).getM_arrEControls()
						.get(Integer.parseInt(tablePropInfo.getM_strElementIndex()));
			}

			if (control.getControlType().equals("table")) {
				etable = (ETableControl) control;
			}

			// The model's own column list is reordered in place. For example, with replace "N",
			// onTop false, oldIndex 0 and newIndex 1, [A,B,C] becomes [B,C,A] through the append
			// branch, because newIndex+1 equals the size.
			if (etable != null) {
				ArrayList objLst = etable.getObj_eTableModal().getM_arrColumnInfo();
				if (tablePropInfo.getReplace() != null) {
					if (tablePropInfo.getReplace().equalsIgnoreCase("Y")) {
						Collections.swap(objLst, tablePropInfo.getOldIndex(), tablePropInfo.getNewIndex());
					} else if (tablePropInfo.getReplace().equalsIgnoreCase("N")) {
						Object oldColumn = objLst.get(tablePropInfo.getOldIndex());
						if (tablePropInfo.isOnTop()) {
							objLst.remove(tablePropInfo.getOldIndex());
							objLst.add(0, oldColumn);
						} else {
							if (tablePropInfo.getNewIndex() + 1 == objLst.size()) {
								objLst.remove(tablePropInfo.getOldIndex());
								objLst.add(oldColumn);
							} else {
								objLst.remove(tablePropInfo.getOldIndex());
								objLst.add(tablePropInfo.getNewIndex() + 1, oldColumn);
							}
						}
					}
				} else {
					Collections.swap(objLst, tablePropInfo.getOldIndex(), tablePropInfo.getNewIndex());
				}
			}
			// Status "0" is returned even when the element was not a table and nothing moved.
			eleJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Adds several columns in one request. The outer JSON gives the placement type, the table's
	 * control id and an array of column objects. Each column object gets the control id copied
	 * into it, is mapped to a TablePropDto, and is sent to the add variant for that type: 1
	 * addColumn, 2 addColumnInSheet, 3 addColumnInSheetFrame, 4 addColumnInStep. Any other type
	 * adds nothing. The replies are collected in order, and an exception stops the loop, so the
	 * returned list holds only the replies gathered before it.
	 */
	@Override
	public List<ResponseEntity<JSONObject>> addColumnsInTable(JSONObject colsData, HttpSession session,
			HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		ResponseEntity<JSONObject> response = null;
		List<ResponseEntity<JSONObject>> arrOfResponse = new ArrayList<ResponseEntity<JSONObject>>();
		String cabName = "";
		try {
			JSONParser objParser = new JSONParser();
			// The input is serialized and parsed again into a separate object, so putting
			// controlid into each column below changes the copy and not the caller's JSON.
			JSONObject colsDataCopy = (JSONObject) objParser.parse(new StringReader(colsData.toJSONString()));
			// Concatenating with an empty string turns a missing type into "null", which fails
			// parseInt and ends the batch with an empty reply list.
			int type = Integer.parseInt("" + colsDataCopy.get("type"));
			JSONArray objArray = (JSONArray) colsDataCopy.get("columns");
			// String.valueOf turns a missing control id into the text "null", and that text is
			// then copied into every column.
			String controlId = String.valueOf(colsDataCopy.get("controlid"));

			ObjectMapper mapper = new ObjectMapper();
			// The Authorization header is sanitized and validated. Only for a valid token is the
			// cabinet name read from the session data held in memory, and it is used only for the
			// console log if the batch fails.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token))
			{
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				cabName = String.valueOf(sessionData.get("cabinetName"));
			}		

			// An empty columns array skips the loop and returns an empty list. A missing array
			// makes objArray null, and size() throws here.
			if (objArray.size() > 0) {
				for (int i = 0; i < objArray.size(); i++) {
					JSONObject columnJson = (JSONObject) objArray.get(i);
					columnJson.put("controlid", controlId);
					// Jackson maps each column object onto the DTO. A field the DTO cannot take
					// makes readValue throw, which stops the batch at that column.
					TablePropDto columnDto = mapper.readValue(columnJson.toJSONString(), TablePropDto.class);

					// This type numbering differs from addColumnInGrid, where 3 means a step table
					// and 4 a sheet frame.
					if (type == 1) {
						response = addColumn(columnDto, request);
						arrOfResponse.add(response);
					} else if (type == 2) {
						response = addColumnInSheet(columnDto, request);
						arrOfResponse.add(response);
					} else if (type == 3) {
						response = addColumnInSheetFrame(columnDto, request);
						arrOfResponse.add(response);
					} else if (type == 4) {
						response = addColumnInStep(columnDto, request);
						arrOfResponse.add(response);
					}
				}
			}

			// The list has one reply per column for types 1 to 4 and is empty for any other type.
			return arrOfResponse;

		} catch (Exception ex) {
			// The error JSON built in this catch is not added to the list; the caller receives
			// only the replies gathered so far.
			ApplicationLogger.writeConsoleLog(cabName, "EXCEPTION IN ADDCOLUMNSINTABLE", ex.getMessage());
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in addColumnsInTable IFormDesigner: addColumnsInTable()..." + ex.getMessage(), ex);
			return arrOfResponse;
		} 

	}

	/**
	 * Adds one column by sending the request to the add variant chosen by the DTO's operation
	 * type: 1 addColumn, 2 addColumnInSheet, 3 addColumnInStep, 4 addColumnInSheetFrame. Any other
	 * value returns null. Exceptions are logged with the cabinet name taken from the Authorization
	 * header and also give null.
	 */
	@Override
	public ResponseEntity<JSONObject> addColumnInGrid(TablePropDto tablePropInfo, HttpServletRequest request) {
		ResponseEntity<JSONObject> responseEntity = null;
		// The token is validated before the try block, so an exception from this call is not
		// logged here and propagates to the caller.
		String cabName= CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			int type = tablePropInfo.getOptype();
			if (type == 1) {
				responseEntity = addColumn(tablePropInfo, request);
			} else if (type == 2) {
				responseEntity = addColumnInSheet(tablePropInfo, request);
			} else if (type == 3) {
				responseEntity = addColumnInStep(tablePropInfo, request);
			} else if (type == 4) {
				responseEntity = addColumnInSheetFrame(tablePropInfo, request);
			}
			// Only HTTP 200 replies are touched; error replies keep their string "-1" status.
			if (responseEntity != null && responseEntity.getStatusCodeValue() == 200) {
				// Overwrites the string "0" with the integer 0. A step reply whose gates failed
				// also comes back as 200 with an empty body, so it gains status 0 here as well.
				responseEntity.getBody().put("status", 0);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in TablePropImp: addColumnInGrid()..." + ex.getMessage(), ex);
		}
		return responseEntity;
	}

	/**
	 * Updates one column by sending the request to the modify variant chosen by the operation
	 * type, using the same numbering as addColumnInGrid: 1 modifyColumn, 2 modifyColumnInSheet, 3
	 * modifyColumnInStep, 4 modifyColumnInSheetFrame. Unlike addColumnInGrid, it leaves the status
	 * the variant set, which is the string "0" on success.
	 */
	@Override
	public ResponseEntity<JSONObject> modifyColumnInGrid(TablePropDto tablePropInfo, HttpServletRequest request) {
		ResponseEntity<JSONObject> responseEntity = null;
		String cabName= CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			int type = tablePropInfo.getOptype();
			if (type == 1) {
				responseEntity = modifyColumn(tablePropInfo, request);
			} else if (type == 2) {
				responseEntity = modifyColumnInSheet(tablePropInfo, request);
			} else if (type == 3) {
				responseEntity = modifyColumnInStep(tablePropInfo, request);
			} else if (type == 4) {
				responseEntity = modifyColumnInSheetFrame(tablePropInfo, request);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in TablePropImp: modifyColumnInGrid()..." + ex.getMessage(), ex);
		}
		// The reply is null for an operation type outside 1 to 4, or when the dispatch itself
		// throws.
		return responseEntity;
	}

}
