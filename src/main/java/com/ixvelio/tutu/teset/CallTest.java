/*
 * Subclasses ServiceMold and passes all five constructor arguments unchanged to the parent, adding
 * no behaviour of its own.
 */
package com.ixvelio.tutu.teset;

import com.ixvelio.tutu.entity.dto.ServiceMold;

public class CallTest extends ServiceMold {

    public CallTest(Integer code, String desc, Integer unCheckedResId, Integer checkedResId, String serviceDesc) {
        super(code, desc, unCheckedResId, checkedResId, serviceDesc);
    }
}
