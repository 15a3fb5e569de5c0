// Stand-in for iPayNow's custom loading view type (com.ipaynow.plugin.view.IpaynowLoading); the project only
// passes null for it, so it has no members.
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
}
