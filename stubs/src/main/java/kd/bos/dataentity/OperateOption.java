/* Stand-in of the host platform: options of an operation; this stand-in has none. */
package kd.bos.dataentity;

public class OperateOption {

    public static OperateOption create() {
        return new OperateOption();
    }
}
