// Stand-in for TapTap's SDK access token, which no registry serves.
package com.tds.common.entities;

import java.util.Set;

public class AccessToken {
    public Set<String> scopes;
}
