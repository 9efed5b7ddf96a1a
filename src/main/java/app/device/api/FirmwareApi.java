package app.device.api;

import a8.l_2;

import com.lornenex.calverel.app.device.bean.FWVersionInfo;

import q2.q2_2;

import r1.i0_2;

/**
 * A single call sending one firmware version record, with an i0_2-wrapped q2_2 result.
 */
public interface FirmwareApi {

    @l_2
    i0_2<q2_2> uploadFirmwareVersion(@l_2 FWVersionInfo versionInfo);
}
