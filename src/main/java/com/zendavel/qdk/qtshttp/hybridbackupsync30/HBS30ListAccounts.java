package com.zendavel.qdk.qtshttp.hybridbackupsync30;

import java.util.ArrayList;

/**
 * The storage accounts of the backup and sync app.
 */
public class HBS30ListAccounts {
    public ArrayList<HBS30AccountEntry> accounts;

    public ArrayList<HBS30AccountEntry> getAccountEntryArrayList() {
        return accounts;
    }
}
