package BelmeRa;

// Named only for a logger (frmComprobantesElectronicos); the issue whose job opens this screen fills it.
public class ResumenBoletasElectronicas {
}
