package app.resources;

import sw.androidviewer.R;

// Layout resource ids.
public final class Layouts {
    public static final int detailLabelItem = R.layout.detail_label;
    public static final int detailValueItem = R.layout.detail_value;
    public static final int serviceItem = R.layout.sysinfo_item;

    public static final int vaultItem = R.layout.vault_item;

    public static final int registryKeyItem = R.layout.registry_key_item;
    public static final int registryValueItem = R.layout.registry_value_item;

    public static final int audioDeviceItem = R.layout.rd_audio_device_item;
    public static final int resolutionItem = R.layout.rd_resolution_item;
}
