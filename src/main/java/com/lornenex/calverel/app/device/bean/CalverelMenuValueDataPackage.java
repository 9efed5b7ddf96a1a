/*
 * Simple XML binding target whose three inline lists collect the repeated Cmd, Function and Status
 * elements under the root, with Function entries parsed into CalverelMenuValueInfo objects. With
 * strict = false, the parser skips elements not mapped here.
 */
package com.lornenex.calverel.app.device.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 数据对象，装载解析后的菜单设置值数据
 */
@Root(strict = false)
public class CalverelMenuValueDataPackage {

    /**
     * When no Cmd element is present, the list stays null rather than empty, so check each getter
     * for null.
     */
    @ElementList(inline = true, entry = "Cmd", required = false)
    private List<String> Cmd;

    @ElementList(inline = true, required = false, name = "Function", entry = "Function")
    private List<CalverelMenuValueInfo> Function;

    @ElementList(inline = true, required = false, entry = "Status")
    private List<String> Status;

    public List<String> getCmd() {
        return Cmd;
    }

    public List<CalverelMenuValueInfo> getFunction() {
        return Function;
    }

    public List<String> getStatus() {
        return Status;
    }

    public void setCmd(List<String> cmd) {
        Cmd = cmd;
    }

    public void setFunction(List<CalverelMenuValueInfo> function) {
        Function = function;
    }

    public void setStatus(List<String> status) {
        Status = status;
    }

}
