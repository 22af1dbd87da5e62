// Stand-in for the uni-app x runtime: the options of uni.showToast.
package uts.sdk.modules.DCloudUniPrompt

class ShowToastOptions(val title: String, val icon: String, val duration: Int)
