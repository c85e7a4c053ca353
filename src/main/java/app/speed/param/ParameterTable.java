/*
 * Indexes measurement parameters by network type, mode and retry type, and records which network
 * types occur. Keys take the form networkType:N-mode:M-retryType:R, and a later entry with the
 * same key replaces an earlier one. findDetail builds the same key, so findDetail(4, 0, 0) on a
 * table with types 1 and 9 looks up networkType:9-mode:0-retryType:0 and returns null if it is
 * absent.
 */
package app.speed.param;

import action.log.mapping.MeasureParameter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ParameterTable {
    public HashMap<String, MeasureParameter> detailsByKey = new HashMap();

    public Set<Integer> networkTypes = new HashSet();

    public ParameterTable(Collection<MeasureParameter> list) {
        // A null list gives an empty table, so every lookup returns null.
        if (list != null) {
            for (MeasureParameter parameter : list) {
                networkTypes.add(parameter.getNetworkType());
                String key = String.format("networkType:%d-mode:%d-retryType:%d", parameter.getNetworkType(), parameter.mode, parameter.retryType);
                detailsByKey.put(key, parameter);
            }
        }
    }

    public MeasureParameter findDetail(int networkType, int mode, int retryType) {
        // 未登録のネットワーク種別は 9 の設定を使う
        if (!networkTypes.contains(networkType)) {
            networkType = 9;
        }
        String key = String.format("networkType:%d-mode:%d-retryType:%d", networkType, mode, retryType);
        return detailsByKey.get(key);
    }
}
