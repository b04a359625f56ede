/*
 * A SectionEntity row for a sectioned address list: either a header with a title string, or an
 * item wrapping one AddreInfo.
 */
package com.pelrevio.www.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AddressInfoNewBean extends SectionEntity<AddreInfo> {

    public AddressInfoNewBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AddressInfoNewBean(AddreInfo addreInfo) {
        super(addreInfo);
    }

}
